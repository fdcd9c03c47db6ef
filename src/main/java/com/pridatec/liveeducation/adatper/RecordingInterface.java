/*
 * Callback that receives an outer row position and a nested item position.
 */
package com.pridatec.liveeducation.adatper;

public interface RecordingInterface {
    void beginRecord(int postion1,int position2);
}
