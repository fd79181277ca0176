package app.state

/**
 * Posted once a login has finished and the user info is stored.
 */
class AccountEvent
