package account

/**
 * The password login kinds; sent to the server as the lower-cased name ("mobile", "email").
 */
enum class LoginType {
    Mobile,
    Email
}
