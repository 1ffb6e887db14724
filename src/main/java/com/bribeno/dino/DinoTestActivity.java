/*
 * Hosts a DinoWebView that shows a named module under a title bar whose share icon is hidden.
 * onCreate binds the views and reads the module name and a parameter map from the intent. It joins
 * the map into a query string, installs a web view handler and a JavaScript object named kx, and
 * starts the module. It then subscribes to RxBus events on the main thread, and onDestroy ends
 * that subscription.
 */
package com.bribeno.dino;

import rx.android.schedulers.AndroidSchedulers;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import rx.Subscription;

import com.dorvetra.common.AppServices;
import com.dorvetra.util.Logger;
import com.dorvetra.util.ViewUtils;
import com.dorvetra.migu.R;
import com.bribeno.common.RxBus;
import com.bribeno.common.RxEven;
import com.bribeno.utils.ParamHolder;
import com.bribeno.webview.BaseJsFunction;

public class DinoTestActivity extends AppCompatActivity {

    /**
     * Intent extra key that carries the module name passed to startModule.
     */
    public static final String EXTRA_MODULE_NAME = "com.bribeno.dino.INTENT_MODELE_NAME";

    String moduleName;

    @Bind(R.id.web_title_back)
    ImageView titleBack;

    @Bind(R.id.web_title_text)
    TextView titleText;

    @Bind(R.id.web_title_share)
    ImageView titleShare;

    @Bind(R.id.dino)
    DinoWebView dinoWebView;

    private Subscription subscription;

    private ParamHolder<String> params;

    @Override
    protected void onDestroy() {
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dino_test);
        ButterKnife.bind(this);
        ViewUtils.setup(this);

        titleShare.setVisibility(View.GONE);
        // The title size is given in raw pixels: 45 px multiplied by the app's screen scale.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45.0F * AppServices.getScale(this));
        moduleName = getIntent().getStringExtra(EXTRA_MODULE_NAME);
        params = (ParamHolder<String>) getIntent().getSerializableExtra("com.bribeno.utils.INTENT_SERIALIZABLE_MAP");

        // join the params into a query string: key1=value1&key2=value2
        String url;
        // For a map {a=1, b=2}, the loop builds "a=1&b=2&" and the substring drops the last '&',
        // giving "a=1&b=2". An empty map gives null, so DinoWebView appends no '?'.
        if (params.getMap().isEmpty()) {
            url = null;
        } else {
            StringBuffer buffer = new StringBuffer();
            // Pairs follow the map's own key iteration order, and neither keys nor values are
            // URL-encoded.
            for (String key : params.getMap().keySet()) {
                buffer.append(key).append('=').append(params.getMap().get(key)).append('&');
            }
            url = buffer.substring(0, buffer.length() - 1);
        }

        Logger.log("qlm", "params = " + url);

        dinoWebView.getWebView().setWebViewHandler(new DinoWebViewHandler(this));
        BaseJsFunction jsFunction = new BaseJsFunction(this, dinoWebView.getWebView());
        dinoWebView.getWebView().addJsInterface(jsFunction, "kx");

        // This runs after the handler and kx are installed because startModule can load a local
        // page synchronously.
        dinoWebView.startModule(moduleName, url);

        // The query string is also passed to the event handler, so RxBus events can act with the
        // same parameters.
        subscription = RxBus.getInstance()
                .toObservable(RxEven.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxEvenHandler(this, url));
    }

    @OnClick(R.id.web_title_back)
    public void onClick() {
        finish();
    }

}
