/*
 * Built by toException when a 403 response carries max_minor_verification_email.
 */
package com.cysanix.fs2.auth

class MaxMinorVerificationEmailAttemptsException(override val errorMessage: String) :
    ElraTecAuthException(errorMessage)
