/*
 * Callbacks AccountManager fires after a user-info load succeeds or fails.
 */
package app.account

import app.model2.AccountUserInfoApiBean

interface AccountListener {

    fun onAccountCleared()

    fun onAccountUpdated(info: AccountUserInfoApiBean)
}
