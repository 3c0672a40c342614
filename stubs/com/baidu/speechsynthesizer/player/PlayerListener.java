// Stands in for the Baidu speech SDK's PlayerListener: the events of the in-tree players.
package com.baidu.speechsynthesizer.player;

public interface PlayerListener {

    void onStart(PlayerBase player);

    void onPause(PlayerBase player);

    void onResume(PlayerBase player);

    void onStop(PlayerBase player);

    void onProgress(PlayerBase player, int progress);

    void onError(PlayerBase player, int code);
}
