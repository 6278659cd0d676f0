/* Stand-in for the native library "game", the game's compiled cocos2d-x engine code: an empty
 * library, so that System.loadLibrary("game") finds one. */
