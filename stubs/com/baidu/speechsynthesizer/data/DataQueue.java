// Stands in for the Baidu speech SDK's DataQueue: the audio packets waiting for the in-tree players.
package com.baidu.speechsynthesizer.data;

import java.util.LinkedList;

public class DataQueue {

    private final LinkedList<DataPacket> packets = new LinkedList<DataPacket>();
    private int count;
    private boolean ended;

    /** Filled by the synthesizer; a packet with a negative id is the last one. */
    public synchronized void put(DataPacket packet) {
        packets.add(packet);
        count++;
        ended |= packet.packetId < 0;
    }

    public synchronized DataPacket poll() {
        return packets.poll();
    }

    public synchronized int getSize() {
        return packets.size();
    }

    public synchronized boolean hasData() {
        return !packets.isEmpty();
    }

    public synchronized boolean isEnded() {
        return ended;
    }

    /** Percent of all queued packets played once packet packetId is playing (the position inside it is not counted). */
    public synchronized int getProgress(int packetId, int played) {
        return count == 0 ? 0 : Math.min(100, Math.abs(packetId) * 100 / count);
    }
}
