/*
 * Keeps one shared list of ConnectData, at most one per billing code, through the equals check in
 * addConnect. It finds, adds or updates, closes and removes entries. Closing goes through
 * ConferenceUtil's native close and then writes the reset session back through addConnect.
 */
package com.jalmeto.telconf.data;

import java.util.ArrayList;
import java.util.List;

public class ConnectManager {
    private static ConnectManager connectManager;
    private List<ConnectData> connectDataList = new ArrayList<>();

    private ConnectManager() {
    }

    public static ConnectManager getInstance() {
        if (connectManager == null) {
            connectManager = new ConnectManager();
        }

        return connectManager;
    }

    public ConnectData getConnect(String billingCode) {
        if (connectDataList != null && connectDataList.size() > 0) {
            for (ConnectData data : connectDataList) {
                // Returns the first entry with a matching code, or null if none or the list is
                // empty.
                if (billingCode.equals(data.getBillingCode())) {
                    return data;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Updates in place on a billing code match, copying only the invalided, session and connected
     * values; the stored channel info is kept. Otherwise it appends the new entry.
     */
    public void addConnect(ConnectData connectData) {
        boolean isHaveTheConnection = false;
        if (null != connectDataList && connectDataList.size() > 0) {
            for (ConnectData data : connectDataList) {
                if (data.equals(connectData)) {
                    isHaveTheConnection = true;
                    data.setInvalided(connectData.isInvalided());
                    data.setH_session(connectData.getH_session());
                    data.setConnected(connectData.isConnected());
                }
            }
        }

        if (!isHaveTheConnection) {
            connectDataList.add(connectData);
        }
    }

    /**
     * With a session of 0 or more, it closes it, marks it -1, and updates the stored entry. For
     * example, session 7 is closed, then the stored copy becomes -1.
     */
    public void closeConnect(ConnectData connectData) {
        int session = connectData.getH_session();
        if (session >= 0) {
            ConferenceUtil.getInstance().close(session);
            connectData.setH_session(-1);
            addConnect(connectData);
        }
    }

    /**
     * Removes by billing code, since contains and remove use ConnectData.equals.
     */
    public void removeConnect(ConnectData connectData) {
        if (connectDataList.contains(connectData)) {
            connectDataList.remove(connectData);
        }
    }

    /**
     * Closes every session but leaves all entries in the list. The inner addConnect only updates
     * existing entries, so the list does not change while it is being looped over.
     */
    public void clearAllConnects() {
        if (null != connectDataList && connectDataList.size() > 0) {
            for (ConnectData data : connectDataList) {
                closeConnect(data);
            }
        }
    }
}
