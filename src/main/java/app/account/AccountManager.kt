/*
 * Keeps the signed-in account's token and user info in one process-wide singleton. Each value is
 * cached in memory and every write is mirrored to InterProcessStore, so other processes read the
 * same values. On first use the object registers itself as the UserInfoLoader's listener. Loader
 * results then update the cached info, post a sticky RefreshEvent and reach the registered
 * AccountListeners. Logout and clearAccount wipe both values and post the same event.
 */
package app.account

import app.model2.AccountUserInfoApiBean
import app.repository.LogoutRepository
import app.repository.UserInfoLoader
import app.request.PageResult
import app.request.PagingListener
import app.request.PagingModel
import app.state.RefreshEvent
import app.storage.InterProcessStore
import app.storage.StorageKeys
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus

object AccountManager: PagingListener<AccountUserInfoApiBean> {

    private val lazyLoader = lazy { UserInfoLoader() }
    private val lazyLogoutRepository = lazy { LogoutRepository() }

    var accountToken: String? = null
        @Synchronized
        get() {
            // A null field means the token has not been read in this process yet. A set never
            // leaves the field null, because null is stored as an empty string.
            if (field == null) {
                field = InterProcessStore.getString(StorageKeys.accountToken)
            }
            return field
        }

        @Synchronized
        set(value) {
            // After clearing, later reads return an empty string rather than null and skip the
            // store lookup.
            field = value ?: ""
            InterProcessStore.putString(StorageKeys.accountToken, field)
        }

    var accountInfo: AccountUserInfoApiBean? = null
        @Synchronized
        get() {
            // The field stays null after clearAccount, so each read goes back to the store until
            // some JSON parses into a bean.
            if (field == null) {
                val jsonString = InterProcessStore.getString(StorageKeys.accountInfo)
                field = Gson().fromJson(jsonString, AccountUserInfoApiBean::class.java)
            }
            return field
        }

        @Synchronized
        set(value) {
            field = value
            // An empty string is written in place of JSON when the info is cleared.
            InterProcessStore.putString(
                StorageKeys.accountInfo,
                if (field == null) "" else Gson().toJson(field)
            )
        }

    fun hasAccountInfo(): Boolean {
        return accountInfo != null
    }

    fun getLogoutRepository(): LogoutRepository {
        return lazyLogoutRepository.value
    }

    fun getLoader(): UserInfoLoader {
        return lazyLoader.value
    }

    fun isNotVerified(): Boolean {
        // True only when info exists and isExpired() returns false; missing info gives false.
        return !(accountInfo?.isExpired() ?: true)
    }

    fun isLoggedOut(): Boolean {
        // True when there is no info or isVip() returns false; only a loaded VIP account gives
        // false.
        return !(accountInfo?.isVip() ?: false)
    }

    override fun onSuccess(model: PagingModel<*>, data: AccountUserInfoApiBean, vararg result: PageResult) {
        // Setting the property caches and persists the bean before the UI refresh and the
        // callbacks run.
        accountInfo = data

        // 刷新UI
        EventBus.getDefault().postSticky(RefreshEvent())

        for (listener in listeners) {
            listener.onAccountUpdated(data)
        }
    }

    override fun onError(model: PagingModel<*>, message: String?, code: Int?, vararg result: PageResult) {
        // Only the listeners are told; the cached and stored account stay unchanged.
        for (listener in listeners) {
            listener.onAccountCleared()
        }
    }

    fun logout() {
        // clearAccount runs right after request() returns; nothing here waits on or inspects a
        // response.
        getLogoutRepository().request()
        clearAccount()
    }

    fun clearAccount() {
        accountInfo = null
        accountToken = null

        // 刷新UI
        EventBus.getDefault().postSticky(RefreshEvent())
    }

    /**
     * AccountListener
     */
    private var listeners: MutableList<AccountListener> = mutableListOf()

    fun addListener(callback: AccountListener) {
        // Duplicate registrations are ignored, so each listener is called once per event.
        if (!listeners.contains(callback)) {
            listeners.add(callback)
        }
    }

    fun removeListener(callback: AccountListener) {
        listeners.remove(callback)
    }

    init {
        // Sends every loader result to onSuccess and onError above; this runs once, on first
        // access to the object.
        getLoader().listener = this
    }

    fun resetLoader() {
        getLoader().reset()
    }
}
