/*
 * Maps online states to codes 0, 1 and 2, and back again.
 */
package com.gardara.ssjt.nim.event;

public enum OnlineStateCode {
    Online(0), Busy(1), Offline(2);

    private int value;

    OnlineStateCode(int netState) {
        value = netState;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any other number, such as 3, returns null, so callers must check before use.
     */
    public static OnlineStateCode getOnlineStateCode(int value) {
        switch (value) {
            case 0:
                return Online;
            case 1:
                return Busy;
            case 2:
                return Offline;
            default:
                return null;
        }
    }
}
