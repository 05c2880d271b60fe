/*
 * Lazily created singleton that forwards every call to an ISPManager, which is the
 * ShareprefrenceHelper instance, so ShareprefrenceHelper.init must run before any read or write.
 */
package com.dorbeno.common.sp;

public class SPImpl implements ISPManager  {

    private SPImpl(ISPManager spManager) {
        this.spManager = spManager;
    }

    /**
     * Fetches the helper again if the field was cleared, so callers never get a null delegate.
     */
    private ISPManager getSPManager(){
      if(spManager==null)
          spManager = ShareprefrenceHelper.getInstance();
        return spManager;
    }

    /**
     * Package-private, so code in this package can swap the delegate.
     */
    ISPManager spManager;


    static SPImpl sp;

    /**
     * Created on the first call and reused afterwards.
     */
    public static SPImpl getSPInstance(){
        if(sp==null){
            sp=new SPImpl(ShareprefrenceHelper.getInstance());
        }
        return sp;
    }

    @Override
    public void putBoolean(String key, boolean value) {
        getSPManager().putBoolean(key,value);
    }

    @Override
    public boolean getBoolean(String key) {
        return getSPManager().getBoolean(key);
    }

    @Override
    public void putLong(String key, long value) {
        getSPManager().putLong(key,value);
    }

    @Override
    public long getLong(String key) {
        return getSPManager().getLong(key);
    }

    @Override
    public void putString(String key,String value) {
        getSPManager().putString(key,value);
    }

    @Override
    public String getString(String key) {
        return getSPManager().getString(key);
    }

    @Override
    public String getString(String key, String defValue) {
        return getSPManager().getString(key,defValue);
    }


}
