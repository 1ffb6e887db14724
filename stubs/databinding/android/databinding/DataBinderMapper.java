package android.databinding;

import android.view.View;

import com.dorvetra.migu.R;
import com.dorvetra.migu.databinding.ActivityProfileBinding;
import com.dorvetra.migu.databinding.FragmentUserLoginBinding;

/**
 * Stands in for the data binding compiler's generated DataBinderMapper: maps the app's two
 * binding layouts to their binding classes.
 */
public class DataBinderMapper {
    static final int TARGET_MIN_SDK = 16;

    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.fragment_user_login) return new FragmentUserLoginBinding(component, view);
        if (layoutId == R.layout.activity_profile) return new ActivityProfileBinding(component, view);
        return null;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    public int getLayoutId(String tag) {
        if ("layout/fragment_user_login_0".equals(tag)) return R.layout.fragment_user_login;
        if ("layout/activity_profile_0".equals(tag)) return R.layout.activity_profile;
        return 0;
    }

    public String convertBrIdToString(int id) {
        return id == 1 ? "viewModel" : null;
    }
}
