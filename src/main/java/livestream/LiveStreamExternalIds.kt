package livestream

/**
 * The ids a live stream carries in other systems (e.g. the Opta fixture id); what they are is up to the implementer.
 */
interface LiveStreamExternalIds
