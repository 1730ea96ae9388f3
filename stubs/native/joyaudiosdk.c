/* Stand-in for the JoyAudio SDK's native library: empty, so that System.loadLibrary("joyaudiosdk") finds it. */
