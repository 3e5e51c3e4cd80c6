/*
 * Exception carrying only a SessionErrorCode, with no message or cause, so handlers branch on
 * code.
 */
package com.cysanix.video2.stream.core.domain.models

class SessionException(val code: SessionErrorCode): Exception()
