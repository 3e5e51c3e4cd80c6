package login

/**
 * The ticketing SDK's hook for social sign-in (TicketingSdk.socialLoginListener); nothing sets or
 * calls it yet.
 */
interface SocialLoginListener
