/* Stand-in for the Baidu speech SDK's native libraries (gnustl_shared, bd_etts, bds):
   the build makes each an empty shared library from this file, so that Speecher's
   System.loadLibrary calls succeed; the speech engine itself is the Java stand-in. */
