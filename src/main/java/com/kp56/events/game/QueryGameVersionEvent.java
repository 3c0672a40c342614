/*
 * Response event carrying a status code and a GameNewVersion that is created along with the event.
 * The response constructor copies each version field from QueryGameVersionResponse into that
 * object one by one.
 */
package com.kp56.events.game;

import com.kp56.events.BaseResponseEvent;
import com.kp56.model.usage.GameNewVersion;
import com.kp56.net.game.QueryGameVersionResponse;

public class QueryGameVersionEvent extends BaseResponseEvent {

    /**
     * The status-only constructor leaves this object with its default field values.
     */
    public GameNewVersion gameNewVerInfo = new GameNewVersion();

    public QueryGameVersionEvent(int status) {
        this.status = status;
    }

    public QueryGameVersionEvent(int status,QueryGameVersionResponse resp) {
        this.status = status;
        this.gameNewVerInfo.versionCode = resp.versionCode;
        this.gameNewVerInfo.versionName = resp.versionName;
        this.gameNewVerInfo.url = resp.url;
        this.gameNewVerInfo.forceUpd = resp.forceUpd;
        this.gameNewVerInfo.memo = resp.memo;
        this.gameNewVerInfo.useFlag = resp.useFlag;
        this.gameNewVerInfo.gameName = resp.gameName;
        this.gameNewVerInfo.size = resp.size;
    }
}
