package com.dorbeno.common.sp;

/**
 * Forwards every call to another ISPManager, which by default is the ShareprefrenceHelper
 * singleton.
 */
public class SPImpl implements ISPManager  {

    private SPImpl(ISPManager spManager) {
        this.spManager = spManager;
    }

    private ISPManager getSPManager(){
      // Re-creates the delegate if it has been cleared, so calls never go to null.
      if(spManager==null)
          spManager = ShareprefrenceHelper.getInstance();
        return spManager;
    }

    ISPManager spManager;


    static SPImpl sp;

    /**
     * Creates one shared instance on first use.
     */
    public static SPImpl getSPInstance(){
        if(sp==null){
            sp=new SPImpl(ShareprefrenceHelper.getInstance());
        }
        return sp;
    }

    @Override
    public void putBoolean(String str, boolean b) {
        // The delegate reads storage set up by ShareprefrenceHelper.init, so init must run before
        // any call.
        getSPManager().putBoolean(str,b);
    }

    @Override
    public boolean getBoolean(String str) {
        return getSPManager().getBoolean(str);
    }

    @Override
    public void putLong(String str, long l) {
        getSPManager().putLong(str,l);
    }

    @Override
    public long getLong(String str) {
        return getSPManager().getLong(str);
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
    public String getString(String str, String value) {
        return getSPManager().getString(str,value);
    }


}
