// Stands in for the Baidu speech SDK's SynthParams: audio and synthesis parameters read by the in-tree players.
package com.baidu.speechsynthesizer.params;

import java.util.HashMap;
import java.util.Map;

public class SynthParams {

    private final Map<String, String> audioParams = new HashMap<String, String>();
    private final Map<String, String> synthParams = new HashMap<String, String>();

    public Map<String, String> getAudioParams() {
        return audioParams;
    }

    public Map<String, String> getSynthParams() {
        return synthParams;
    }
}
