package vpn

/**
 * game:1
 * video:0

 */
enum class VpnMode(val code:Int){
    /**
     * Codes follow the class comment: video is 0, game is 1.
     */
    VIDEO(0),GAME(1);
}
