/*
 * Shows a modal signature pad that either displays a saved signature image or lets the user draw a
 * new one on a NewSign view. Stored bytes come from the form view model or, for JSA forms, from a
 * team member. Reset switches to drawing mode. Save passes the drawing to the view model only once
 * drawing mode has been entered, then closes the dialog.
 */
package com.valsabex.tst.signature;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.FragmentActivity;

import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.beans.TeamMemberBean;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.viewmodel.FormViewModel;
import com.valsabex.tst.viewmodel.JsaViewModel;

public class DialogSignature extends AppCompatDialog implements
        android.view.View.OnClickListener {

    public static String TAG = "DialogSignature";


    private Button btnSave, btnReset;

    private TeamMemberBean teamMember;

    protected SafetyFormBean.Type document;

    private NewSign drawSign;
    private FormViewModel viewModel;

    private ImageView imgSign;

    /**
     * True once resetSign has run; Save writes through the view model only then, so closing
     * without redrawing keeps the stored signature.
     */
    private boolean reset = false;

    /**
     * True when a stored image was loaded; after a Save in drawing mode it holds whatever
     * drawSign.checkSign() reports.
     */
    public boolean signIMG = false;

    public DialogSignature(Context context, FormViewModel viewModel) {
        super(context);

        this.viewModel = viewModel;

        setCanceledOnTouchOutside(false);
        getWindow().getAttributes().gravity = Gravity.NO_GRAVITY;
        getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Window features must be requested before setContentView, because Android throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.singed);

        // Register our UI controls
        drawSign = (NewSign) this.findViewById(R.id.draw_sign);
        imgSign = (ImageView) this.findViewById(R.id.imv_sign);
        btnSave = (Button) this.findViewById(R.id.butt_signed_save);
        btnReset = (Button) this.findViewById(R.id.butt_signed_reset);

        // Stored bytes are decoded and shown as they are, and reset stays false, so Save will not
        // overwrite them.
        if (this.viewModel.getSignatureBytes() != null) {
            signIMG = true;
            imgSign.setImageBitmap(BitmapFactory.decodeByteArray(viewModel.getSignatureBytes(), 0, viewModel.getSignatureBytes().length));
        } else {
            resetSign();
        }

        btnSave.setOnClickListener(this);
        btnReset.setOnClickListener(this);
    }

    /**
     * JSA variant: the signature belongs to one team member, and the JsaViewModel is held in the
     * FormViewModel field that onClick uses.
     */
    public DialogSignature(FragmentActivity context, final JsaViewModel viewModel, TeamMemberBean teamMember) {
        super(context);

        this.teamMember = teamMember;

        this.viewModel = viewModel;

        setCanceledOnTouchOutside(false);
        getWindow().getAttributes().gravity = Gravity.NO_GRAVITY;
        getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.singed);

        // Register our UI controls
        drawSign = (NewSign) this.findViewById(R.id.draw_sign);
        imgSign = (ImageView) this.findViewById(R.id.imv_sign);
        btnSave = (Button) this.findViewById(R.id.butt_signed_save);
        btnReset = (Button) this.findViewById(R.id.butt_signed_reset);

        if (teamMember.getSignatureBytes() != null) {
            signIMG = true;
            imgSign.setImageBitmap(BitmapFactory.decodeByteArray(teamMember.getSignatureBytes(), 0, teamMember.getSignatureBytes().length));
        } else {
            resetSign();
        }


        btnSave.setOnClickListener(this);
        btnReset.setOnClickListener(this);
    }


    /**
     * Hides the saved image, then shows, clears and enables the drawing view, and marks the dialog
     * so that Save persists the new strokes.
     */
    private void resetSign() {
        reset = true;
        imgSign.setVisibility(ImageView.GONE);

        drawSign.setVisibility(NewSign.VISIBLE);
        drawSign.reSetSign();
        drawSign.setDraw();
    }

    @Override
    public void onClick(View view) {
        // The view model receives the drawing view itself and does the storing; the dialog closes
        // whether or not anything was saved.
        if (view == btnSave) {
            if (reset) {
                signIMG = drawSign.checkSign();
                // JSA forms attach the signature to the team member given to the constructor;
                // other form types store it on the view model.
                if (viewModel.getFormType() == SafetyFormBean.Type.JSA) {
                    viewModel.saveSignature(teamMember, drawSign);
                } else {
                    viewModel.saveSignature(drawSign);
                }

            }
            this.dismiss();
        }
        if (view == btnReset) {
            resetSign();
        }
    }

}
