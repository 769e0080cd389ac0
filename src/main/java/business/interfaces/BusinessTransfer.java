/*
 * Process-wide singleton that maps business type keys to implementation class names and hands out
 * one lazily created instance per key. setImpl registers a class name; each getter passes its
 * cached field and its key to instaneImpl, which creates the instance by reflection on first
 * success, and stores the result back in that field. Unregistered keys and failed loads yield null
 * and are tried again on the next call.
 */
package business.interfaces;

import java.util.HashMap;
import java.util.Map;

/**
 * Covers the unchecked cast to T in instaneImpl.
 */
@SuppressWarnings("unchecked")
/**
 * 业务通讯录
 */
public class BusinessTransfer {

    /**
     * Keys shared by setImpl and the getters; a getter finds an implementation only if setImpl
     * used the same key string.
     */
    public static final String BUSINESS_IMPL_CRASH = "crash";
    public static final String BUSINESS_IMPL_UPDATE_MANAGER = "updateManager";
    public static final String BUSINESS_IMPL_PLAYER = "player";
    public static final String BUSINESS_IMPL_AD_MANAGER = "admanager";
    public static final String BUSINESS_IMPL_VIDEO_PLAYER = "videoPlayer";
    public static final String BUSINESS_IMPL_LIVE = "liveBusiness";
    public static final String BUSINESS_IMPL_MINE = "mine";
    public static final String BUSINESS_IMPL_MAGIC_SPACE = "magicSpace";
    public static final String BUSINESS_IMPL_HOTFIX = "hotfix";

    public static final String BUSINESS_IMPL_USERCENTER = "userCenter";
    public static final String BUSINESS_IMPL_FIND_ANSWER = "findAnswer";
    public static final String BUSINESS_IMPL_FLOWREMIND = "flowRemind";

    //务子类实现扩展接口
    private IAppUpdateManager updateManager;

    private ILiveBusiness iLiveBusiness;

    private ICrashBusiness iCrashBusiness;

    private IMineBusiness iMineBusiness;

    private IMagicSpaceBusiness iMagicSpaceBusiness;

    /**
     * 业务模块
     */
    private Map<String, String> implsMap = new HashMap<>();

    private IAdManager iAdManager;

    private IVideoManger iVideoManger;

    private IHotfixBusiness iHotfixBusiness;

    private IFlowRemind flowRemind;



    /**
     * Private, so $() is the only way to reach the instance.
     */
    private BusinessTransfer() {
    }

    /**
     * INSTANCE is created when $() first touches this holder, and class initialization runs once
     * even with concurrent callers.
     */
    private static class ServiceTransferLoader {
        private final static BusinessTransfer INSTANCE = new BusinessTransfer();
    }

    public static BusinessTransfer $() {
        return ServiceTransferLoader.INSTANCE;
    }

    /**
     * Changing a path after a getter has cached an instance has no effect, since instaneImpl
     * returns the cached one.
     */
    public void setImpl(String type,String implPath) {
        implsMap.put(type, implPath);
    }

    /**
     * A non-null instance is returned as is. A type that was never registered returns null. The
     * three caught exceptions only print and return null, so the next call tries again. The class
     * needs an accessible no-argument constructor, and a wrong type fails with ClassCastException
     * in the getter.
     */
    private <T> T instaneImpl(T instance, String type) {
        if (instance == null) {
            String loadClass = implsMap.get(type);
            if (loadClass == null) {
                return instance;
            }
            try {
                // An exception thrown by the constructor itself is not among the three caught ones
                // and reaches the getter's caller.
                instance = (T) Class.forName(loadClass).newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return instance;
    }





    public IFlowRemind  getFlowRemind(){
        // Assigning back to the field caches the instance; a null result leaves the field null for
        // a retry.
        return flowRemind=instaneImpl(flowRemind,BUSINESS_IMPL_FLOWREMIND);
    }




    public IAppUpdateManager getUpdate() {
        return updateManager = instaneImpl(updateManager, BUSINESS_IMPL_UPDATE_MANAGER);
    }

    public IAdManager getiAdManager() {
       return iAdManager = instaneImpl(iAdManager, BUSINESS_IMPL_AD_MANAGER);
    }

    public IVideoManger getiVideoManager(){
        return iVideoManger = instaneImpl(iVideoManger, BUSINESS_IMPL_VIDEO_PLAYER);
    }

    public ILiveBusiness getLiveBusiness() {
        return iLiveBusiness = instaneImpl(iLiveBusiness, BUSINESS_IMPL_LIVE);
    }


    public ICrashBusiness getCrashBusiness() {
        return iCrashBusiness = instaneImpl(iCrashBusiness, BUSINESS_IMPL_CRASH);
    }

    public IMineBusiness getIMineBUsiness() {
        return iMineBusiness = instaneImpl(iMineBusiness, BUSINESS_IMPL_MINE);
    }

    public IMagicSpaceBusiness getMagicSpaceBusiness(){
        return iMagicSpaceBusiness = instaneImpl(iMagicSpaceBusiness, BUSINESS_IMPL_MAGIC_SPACE);
    }

    public IHotfixBusiness getHotfixBusiness() {
        return iHotfixBusiness = instaneImpl(iHotfixBusiness, BUSINESS_IMPL_HOTFIX);
    }
}
