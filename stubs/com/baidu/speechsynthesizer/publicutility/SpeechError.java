// Stands in for the Baidu speech SDK's SpeechError: a synthesis error code and its description.
package com.baidu.speechsynthesizer.publicutility;

public class SpeechError {

    public int code;
    public String description;
}
