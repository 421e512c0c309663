/*
 * Supplies the fragment_upload layout, taken from the com.calsalix.ldxxx resource class, to
 * BaseFragment, and adds no view setup or data handling of its own.
 */
package com.belranex.answer.upload;

import com.belranex.answer.middle.base.BaseFragment;


public final class UploadFragment  extends BaseFragment{


    private static final String TAG = "UploadFragment::";
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Companion() {
        }
    }




    @Override


    public int getLayoutId() {
        return com.calsalix.ldxxx.R.layout.fragment_upload;
    }
}
