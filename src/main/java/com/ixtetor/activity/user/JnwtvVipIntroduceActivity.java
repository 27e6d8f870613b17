package com.ixtetor.activity.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.bean.VipPrivilegeVOs;
import com.ixtetor.jnwxv.core.config.AppSetting;
import com.ixtetor.util.GlideUtil;

import java.util.List;

/**
 * Explains one VIP privilege, opened from JnwtvVipActivity. Extra "privilege_type" names it
 * ("wallpaper"); the icon, title and text are those of the privilege with that target in the
 * list the server sent with the version info (AppSetting.obtainVipPrivilegeVOs), or, when that
 * list has none, the app's own text for the wallpaper privilege.
 */
public class JnwtvVipIntroduceActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        setContentView(R.layout.activity_jnwtv_vip_introduce);
        initToolbar(getString(R.string.vip_privilege));

        ImageView ivIcon = (ImageView) findViewById(R.id.iv_icon);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvDesc = (TextView) findViewById(R.id.tv_desc);

        VipPrivilegeVOs privilege = findPrivilege(getIntent().getStringExtra("privilege_type"));
        if (privilege != null) {
            GlideUtil.setImage(this, privilege.getIcon(), ivIcon, R.drawable.thedefault, R.drawable.thedefault);
            tvTitle.setText(StringUtils.getInstance().setText(privilege.getPrivilegeTitle()));
            tvDesc.setText(StringUtils.getInstance().setText(privilege.getPrivilegeDesc()));
        } else {
            ivIcon.setImageResource(R.drawable.jnwtv_vip_enable);
            tvTitle.setText(getString(R.string.vip_wallpaper_title));
            tvDesc.setText(getString(R.string.vip_wallpaper_desc));
        }
    }

    private VipPrivilegeVOs findPrivilege(String type) {
        List<VipPrivilegeVOs> list = AppSetting.obtainVipPrivilegeVOs();
        if (type == null || list == null) {
            return null;
        }
        for (VipPrivilegeVOs privilege : list) {
            if (type.equals(privilege.getTarget())) {
                return privilege;
            }
        }
        return null;
    }
}
