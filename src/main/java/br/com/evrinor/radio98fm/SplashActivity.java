/*
 * Loads the app setup from CoreApi and saves it through CoreWrapper, falling back to a locally
 * stored copy when the request fails or the "result" object cannot be parsed. It then steps
 * through the setup's brands one at a time in a single ImageView, loading each thumbnail with
 * Picasso and fading it in and then out. It moves on to MainActivity after the last brand, or at
 * once when there are none. indexLogo is the cursor shared between these steps. News extras read
 * in onCreate are passed on to MainActivity together with an "open_news" flag.
 */
package br.com.evrinor.radio98fm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import br.com.evrinor.radio98fm.api.CoreApi;
import br.com.evrinor.radio98fm.interfaces.CallBackApi;
import br.com.evrinor.radio98fm.models.Setup;
import br.com.evrinor.radio98fm.utils.Effects;
import br.com.evrinor.radio98fm.utils.Utils;
import br.com.evrinor.radio98fm.wrapper.CoreWrapper;

import com.android.volley.VolleyError;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    private Setup mSetup;

    private ImageView brand;

    private Intent intentMain;

    private int size_image_thumb_index;

    private boolean open_news = false;
    private String category;
    private String subcategory;
    private String news_slug;

    private int indexLogo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Resource integer passed to getUrlImageThumb to choose the thumbnail size, read once here
        // for every brand.
        size_image_thumb_index = getResources().getInteger(R.integer.size_image_thumb_index);

        brand = findViewById(R.id.brand);

        // All three extras must be present. If any is missing, open_news stays false and the three
        // strings stay null, but they are still put on the MainActivity intent.
        if (getIntent().hasExtra("category") && getIntent().hasExtra("subcategory") && getIntent().hasExtra("slug")) {
            open_news = true;
            category = getIntent().getStringExtra("category");
            subcategory = getIntent().getStringExtra("subcategory");
            news_slug = getIntent().getStringExtra("slug");
        }

        getSetup();
    }

    private void getSetup() {
        CoreApi.getInstance(getApplicationContext()).setup(new CallBackApi() {
            @Override
            public void complete(JSONObject response, VolleyError error) {
                if (error == null) {
                    try {
                        JSONObject result = response.getJSONObject("result");
                        mSetup = new Setup(result);
                        // Only setup that came from the network is saved; both fallback branches
                        // below use the local copy without saving it.
                        CoreWrapper.getInstance().saveSetup(mSetup);
                    } catch (Exception e) {
                        // Reached when "result" is missing or the Setup constructor throws; a
                        // parse failure is handled the same way as a network error.
                        mSetup = Utils.getLocalSetup(SplashActivity.this);
                    }
                } else {
                    mSetup = Utils.getLocalSetup(SplashActivity.this);
                }

                // With no brand to show, the splash moves straight on.
                if (mSetup.getBrands().isEmpty())
                    toMainActivity();
                else
                    showBrands();
            }
        });
    }

    /**
     * Shows the brand at indexLogo. Every outcome, whether the fade ends or the load fails,
     * advances the index and either calls this again or leaves. With three brands it runs for
     * indices 0, 1 and 2, then calls toMainActivity once.
     */
    private void showBrands () {
        Picasso.get()
                .load(mSetup.getBrands().get(indexLogo).getUrlImageThumb(size_image_thumb_index))
                .error(R.drawable.logo)
                .into(brand, new Callback() {
                    @Override
                    public void onSuccess() {
                        brand.setVisibility(View.VISIBLE);
                        // Fades the loaded logo in. The fade-out is started only from this
                        // animation's end callback, so the two never overlap.
                        Effects.AlphaAnimation(brand, 0, 1, 500, 0, new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {}

                            @Override
                            public void onAnimationRepeat(Animation animation) {}

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                Effects.AlphaAnimation(brand, 1, 0, 500, 500, new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {}

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {}

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // The index moves forward before the bound check. The view
                                        // is hidden so that nothing faded shows while the next
                                        // image loads.
                                        indexLogo++;
                                        brand.setVisibility(View.INVISIBLE);
                                        if (indexLogo < mSetup.getBrands().size()) {
                                            showBrands();
                                        } else {
                                            // Restores full opacity on the view before leaving the
                                            // splash.
                                            brand.setAlpha(1f);
                                            toMainActivity();
                                        }
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        // A failed load skips the brand without any animation, using the same
                        // advance-and-check logic as a shown one. The error drawable set above is
                        // not faded in.
                        indexLogo++;
                        brand.setVisibility(View.INVISIBLE);
                        if (indexLogo < mSetup.getBrands().size()) {
                            showBrands();
                        } else {
                            brand.setAlpha(1f);
                            toMainActivity();
                        }
                    }
                });
    }

    /**
     * Builds an explicit intent to MainActivity and hands it to BaseActivity's nextScreen. The
     * news extras are always added, and they are null when no deep link was received.
     */
    private void toMainActivity () {
        intentMain = new Intent();
        intentMain.setClass(getApplicationContext(), MainActivity.class);
        intentMain.putExtra("open_news", open_news);
        intentMain.putExtra("category", category);
        intentMain.putExtra("subcategory", subcategory);
        intentMain.putExtra("slug", news_slug);
        nextScreen(intentMain, true);
    }

}
