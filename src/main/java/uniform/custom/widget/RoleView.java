/*
 * Selectable role card that grows its image and name by animating their layout sizes rather than
 * scaling them. select and deselect drive two lazily created ValueAnimators that cancel each other
 * and swap the name background and base image visibility. Both animators share the animating flag,
 * which blocks taps mid-animation. Child views are looked up in a posted runnable, after the XML
 * children exist, so the setters called earlier look the views up themselves. Tapping only
 * selects; deselection is left to outside callers, and the listener hears of each select.
 */
package uniform.custom.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import uniform.custom.R;

/**
 * Description: 角色选择视图
 */
public class RoleView extends ConstraintLayout {

    /**
     * Read when the posted initViews runs, so setDefaultSelectState must be called before then to
     * select on start.
     */
    private boolean defaultSelected;

    /**
     * 发生视图缩放的组件
     */
    private ImageView roleImage;
    private TextView roleName;

    /**
     * 角色基本背景
     */
    private ImageView roleBaseImage;

    /**
     * 是否选中
     */
    private boolean selected;

    /**
     * 选中时的放大倍数
     */
    private float selectScale = 1.15F;

    /**
     * 放大或缩小的动画时长
     */
    private int animDuration = 600;

    /**
     * 放大动画
     */
    private ValueAnimator selectAnimator;
    /**
     * 取消放大动画
     */
    private ValueAnimator deselectAnimator;

    /**
     * 原始宽高
     */
    private int imageWidth, imageHeight, nameWidth, nameHeight;

    /**
     * 缩放动画正在进行时，禁止操作
     */
    private boolean animating;

    /**
     * 角色选中监听
     */
    private OnRoleSelectedListener roleSelectedListener;

    /**
     * 构造方法
     */
    public RoleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Posting defers view lookup and the click listener until the message queue runs them,
        // after children inflated from XML have been added.
        post(new Runnable() {
            @Override
            public void run() {
                initViews();
                initClickListener();
            }
        });
    }

    public RoleView(Context context) {
        this(context, null);
        // Runs initViews at once as well; the run posted by the three-argument constructor still
        // happens later.
        initViews();
    }

    public RoleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        //角色图片
        roleImage = findViewById(R.id.iv_role);
        //角色名字
        roleName = findViewById(R.id.tv_role_name);
        //角色基本背景
        roleBaseImage = findViewById(R.id.iv_role_base);
        //默认选中
        if (defaultSelected) {
            onRoleClick();
        }
    }

    /**
     * 角色选中，外界调用
     */
    public void select() {
        // selected is set before the animation starts, so a second call returns early and
        // isRoleSelected is already true while the role grows.
        if (selected) return;
        selected = true;
        if (deselectAnimator != null && deselectAnimator.isRunning()) {
            deselectAnimator.cancel();
        }
        if (selectAnimator == null) {
            initSelectAnimator();
        }
        // Always animates from 1 to selectScale, so a shrink cancelled part-way jumps back to base
        // size on the first frame.
        selectAnimator.start();
        roleName.setBackgroundResource(R.drawable.icon_role_name_selected);
        roleBaseImage.setVisibility(VISIBLE);
        if(roleSelectedListener != null){
            roleSelectedListener.onRoleSelected(this);
        }
    }

    /**
     * 取消角色选中，外界调用
     */
    public void deselect() {
        // Unlike select, selected is cleared only after the visuals change, just before the shrink
        // starts.
        if (!selected) return;
        if (selectAnimator != null && selectAnimator.isRunning()) {
            selectAnimator.cancel();
        }
        if (deselectAnimator == null) {
            initDeselectAnimator();
        }
        // Starts from the current scale, measured width over base width, so an interrupted grow
        // shrinks back from where it stopped: with base 100 and measured 107 it runs from 1.07 to
        // 1.
        deselectAnimator.setFloatValues(roleImage.getMeasuredWidth() * 1F / imageWidth, 1F);
        roleName.setBackgroundResource(R.drawable.icon_role_name_default);
        roleBaseImage.setVisibility(INVISIBLE);
        selected = false;
        deselectAnimator.start();
    }

    /**
     * 初始化选中动画
     */
    private void initSelectAnimator() {
        selectAnimator = ValueAnimator.ofFloat(1F, selectScale);
        selectAnimator.setDuration(animDuration);
        selectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (roleImage == null) {
                    return;
                }
                ViewGroup.LayoutParams lp = roleImage.getLayoutParams();
                if(lp == null){
                    return;
                }
                // Zero means not captured yet; the first frame stores the base sizes from the
                // layout params, and the deselect animator relies on them too. With base width 100
                // and selectScale 1.15 the image ends at 115.
                if (imageWidth == 0) {
                    imageWidth = lp.width;
                }
                if (imageHeight == 0) {
                    imageHeight = lp.height;
                }
                if (nameWidth == 0) {
                    nameWidth = roleName.getLayoutParams().width;
                }
                if (nameHeight == 0) {
                    nameHeight = roleName.getLayoutParams().height;
                }
                lp.width = (int) (imageWidth * (float) valueAnimator.getAnimatedValue());
                lp.height = (int) (imageHeight * (float) valueAnimator.getAnimatedValue());
                roleImage.requestLayout();

                roleName.getLayoutParams().width = (int) (nameWidth * (float) valueAnimator.getAnimatedValue());
                roleName.getLayoutParams().height = (int) (nameHeight * (float) valueAnimator.getAnimatedValue());
                // Reassigning the params makes the name view lay out again at its new size.
                roleName.setLayoutParams(roleName.getLayoutParams());
            }
        });
        selectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * 初始化取消角色
     */
    private void initDeselectAnimator() {
        roleName = findViewById(R.id.tv_role_name);
        // These start values are replaced by setFloatValues in deselect before each start.
        deselectAnimator = ValueAnimator.ofFloat(roleImage.getMeasuredWidth() * 1F / imageWidth, 1F);
        deselectAnimator.setDuration(animDuration);
        deselectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                roleImage.getLayoutParams().width = (int) (imageWidth * (float) valueAnimator.getAnimatedValue());
                roleImage.getLayoutParams().height = (int) (imageHeight * (float) valueAnimator.getAnimatedValue());

                roleName.getLayoutParams().width = (int) (nameWidth * (float) valueAnimator.getAnimatedValue());
                roleName.getLayoutParams().height = (int) (nameHeight * (float) valueAnimator.getAnimatedValue());
                roleName.setLayoutParams(roleName.getLayoutParams());

                roleImage.requestLayout();
            }
        });
        deselectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * 初始化角色点击事件
     */
    private void initClickListener() {
        // The listener sits on the image only, so taps elsewhere on the card do nothing.
        roleImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onRoleClick();
            }
        });
    }

    /**
     * 角色点击事件
     */
    private void onRoleClick() {
        // Taps during either animation are dropped, and tapping a role that is already selected
        // does nothing.
        if (animating) return;
        if (!selected) {
            select();
        }
    }

    /**
     * 获取角色选中状态
     */
    public boolean isRoleSelected() {
        return selected;
    }

    /**
     * 设置角色名字
     */
    public void setRoleName(String roleName) {
        // Looked up again here so the name can be set before the posted initViews has run.
        this.roleName = findViewById(R.id.tv_role_name);
        this.roleName.setText(roleName);
    }

    /**
     * 设置角色图片
     */
    public void setRoleImg(int roleImg) {
        roleImage = findViewById(R.id.iv_role);
        roleImage.setImageResource(roleImg);
    }

    public void setDefaultSelectState(boolean selected){
        this.defaultSelected = selected;
    }

    public void setOnRoleSelectListener(OnRoleSelectedListener listener){
        this.roleSelectedListener = listener;
        //需要回调
        if(roleSelectedListener != null && isRoleSelected()){
            roleSelectedListener.onRoleSelected(this);
        }
    }

    /**
     * 角色选中监听
     */
    public interface OnRoleSelectedListener{
        void onRoleSelected(RoleView selectedRole);
    }
}
