package component.interfaces;

/**
 * 资源接口
 */
public final class R {

    public static final class string{
        public static final int app_name = 2131689505;
        private string(){}
    }
}
