/*
 * Builds the registration screen and binds it in a fixed order. onCreate makes this instance's
 * notifier current, registers on it, runs super.onCreate, restores the previous notifier and sets
 * the layout. The notification from setContentView reaches onViewChanged, which fills the form
 * fields, attaches four click handlers and finally calls init, so init sees every field bound.
 * IntentBuilder_ starts this class from a Context or a Fragment.
 */
package com.quadaren.mobiledriver.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.quadaren.mobiledriver.R;
import com.quadaren.mobiledriver.custom.CustomEditText;
import com.rilixtech.CountryCodePicker;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the views from activity_register and wires the click handlers before init runs.
 */
public final class RegisterActivity_
    extends RegisterActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier keeps the registration below separate from other
        // screens; the displaced notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must come before setContentView, or the layout's notification would find no listener and
        // the form would stay unbound.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which runs onViewChanged and through it
        // init.
        setContentView(R.layout.activity_register);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The casts in onViewChanged fix the type at each call.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so replacing the content by any route rebinds all fields and
        // runs init again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field gets whatever the layout holds under its id, or null if the id is absent; the
        // casts must match the layout's view classes.
        edtFirstName = ((CustomEditText) hasViews.internalFindViewById(R.id.edtFirstName));
        edtLastName = ((CustomEditText) hasViews.internalFindViewById(R.id.edtLastName));
        edtEmail = ((CustomEditText) hasViews.internalFindViewById(R.id.edtEmail));
        edtMobile = ((CustomEditText) hasViews.internalFindViewById(R.id.edtMobile));
        // The address field is a plain AutoCompleteTextView, unlike the custom edit texts around
        // it, so it can show suggestion lists.
        edtAddress = ((AutoCompleteTextView) hasViews.internalFindViewById(R.id.edtAddress));
        edtCity = ((CustomEditText) hasViews.internalFindViewById(R.id.edtCity));
        edtState = ((CustomEditText) hasViews.internalFindViewById(R.id.edtState));
        edtCountry = ((CustomEditText) hasViews.internalFindViewById(R.id.edtCountry));
        edtPassword = ((CustomEditText) hasViews.internalFindViewById(R.id.edtPassword));
        edtDob = ((CustomEditText) hasViews.internalFindViewById(R.id.edtDob));
        edtLicenseNo = ((CustomEditText) hasViews.internalFindViewById(R.id.edtLicenseNo));
        edtPincode = ((CustomEditText) hasViews.internalFindViewById(R.id.edtPincode));
        spnCartype = ((Spinner) hasViews.internalFindViewById(R.id.spnCartype));
        // ccp is cast to the CountryCodePicker view from the layout.
        ccp = ((CountryCodePicker) hasViews.internalFindViewById(R.id.ccp));
        imgProfile = ((ImageView) hasViews.internalFindViewById(R.id.imgProfile));
        imgAddress = ((ImageView) hasViews.internalFindViewById(R.id.imgAddress));
        // imgProfile is looked up a second time just to attach its click handler, so the image is
        // both a bound field and a button.
        View view_imgProfile = hasViews.internalFindViewById(R.id.imgProfile);
        if (view_imgProfile!= null) {
            view_imgProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imgProfile();
                }
            });
        }
        // The same view serves as the imgAddress field and as the target of the imgAddress()
        // click.
        View view_imgAddress = hasViews.internalFindViewById(R.id.imgAddress);
        if (view_imgAddress!= null) {
            view_imgAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imgAddress();
                }
            });
        }
        // Register has no field of its own and is only looked up to attach txtRegister().
        View view_txtRegister = hasViews.internalFindViewById(R.id.txtRegister);
        if (view_txtRegister!= null) {
            view_txtRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    txtRegister();
                }
            });
        }
        // Taps on the date-of-birth field go to edtDob().
        View view_edtDob = hasViews.internalFindViewById(R.id.edtDob);
        if (view_edtDob!= null) {
            view_edtDob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    edtDob();
                }
            });
        }
        // Runs after all fields and listeners are set.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, RegisterActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity() must be non-null, so the fragment has to be attached when the builder
            // is made.
            super(fragment.getActivity(), RegisterActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
