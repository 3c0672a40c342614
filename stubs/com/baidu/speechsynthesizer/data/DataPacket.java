// Stands in for the Baidu speech SDK's DataPacket: one chunk of synthesized audio (a negative packetId marks the last one).
package com.baidu.speechsynthesizer.data;

public class DataPacket {

    public final int packetId;
    public final byte[] data;

    public DataPacket(int packetId, byte[] data) {
        this.packetId = packetId;
        this.data = data;
    }
}
