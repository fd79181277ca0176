package app.state

/**
 * Posted when the stored account changes (new user info, or cleared), so screens redraw it.
 */
class RefreshEvent
