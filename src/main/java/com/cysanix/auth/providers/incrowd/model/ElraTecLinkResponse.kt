package com.cysanix.auth.providers.incrowd.model

/**
 * The answer of a provider session store's ElraTec link call (AuthSessionStore.getElraTecToken). No caller reads a
 * member of it yet.
 */
class ElraTecLinkResponse
