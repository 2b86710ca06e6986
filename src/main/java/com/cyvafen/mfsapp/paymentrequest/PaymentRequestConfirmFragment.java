/*
 * Confirmation screen for a payment request, built on TransactionConfirmFragment. It swaps in its
 * own layout, shows the description and photo that the create screen set before showing it, and
 * hides the total and balance lines. When the request starts it sends msisdn, amount, description
 * and the encoded photo through createMerchantPayment. buildConfirmationText fills the success
 * message with the greeting, the amount and the selected wallet's balance.
 */
package com.cyvafen.mfsapp.paymentrequest;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.TransactionConfirmFragment;
import com.cyvafen.mfsapp.utils.GraphicsUtil;
import com.cyvafen.mfsapp.utils.Utils;

import java.io.ByteArrayOutputStream;

public class PaymentRequestConfirmFragment extends TransactionConfirmFragment {
    Uri photoUri;
    String description2;

    ImageView photoView;

    TextView descriptionView;

    TextView headerView;

    TextView titleView;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before super.onCreateView so that call sees this layout id.
        layoutId = R.layout.fragment_create_merchant_payment_request_confirm;
        View root = super.onCreateView(inflater, container, savedInstanceState);
        
        // Init views
        photoView = (ImageView) root.findViewById(R.id.iv_create_payment_pic);
        descriptionView = (TextView) root.findViewById(R.id.tv_create_payment_pic_description);
        titleView = (TextView) root.findViewById(R.id.transaction_confirm_title);
        
        // The create screen calls the setters before showing this fragment, so these fields are
        // filled when the view is built; null leaves the layout's own content.
        if( description2 != null ) descriptionView.setText(description2);
        if( photoUri != null ) photoView.setImageBitmap(GraphicsUtil.getUriFromIntent(photoUri));

        View mfsDebitTotal = root.findViewById( R.id.transaction_total_line );
        View mfsDebitTotalSeparator = root.findViewById( R.id.transaction_total_line_separator );
        
        // findViewById returns null for an id missing from the layout, so the layout must contain
        // the total line, its separator and the balance block.
        mfsDebitTotal.setVisibility(View.GONE);
        mfsDebitTotalSeparator.setVisibility(View.GONE);

        View mfsBalance = root.findViewById( R.id.transaction_balance_layout );
        mfsBalance.setVisibility(View.GONE);
        
        return root;
    }

    @Override
    public String getTitle() {
        return getString( R.string.request_payment_menu_name );
    }

    @Override
    protected String buildConfirmationText(String greeting) {
        // The balance is formatted without a currency symbol, while the amount below carries one.
        String newBalance = Utils.moneyFormater( Float.valueOf( AppPrefs.getSelectedWallet().getBalance() ) );
        String formattedAmount = Utils.moneyFormaterWithSymbol(amount);

        // The placeholders in the string resource are filled in this order: greeting, amount,
        // balance.
        String res = this.getResources().getString( R.string.request_payment_succeded_detail,
                greeting,
                formattedAmount,
                newBalance );

        return res;
    }
    
    @Override
    protected void onRequestStart( ApiRequestManager requestManager )
    {
        MfsApp mfsApp = MfsApp.getInstance();

        String newSessionToken = mfsApp.getSessionToken();

        // The session token is read when the request starts, not stored earlier; the photo goes
        // as Base64 JPEG.
        String picture = null;
        if( photoUri != null ) {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // Quality 80 of 100; the bitmap is decoded again from the Uri here rather than taken
            // from the photo view.
            GraphicsUtil.getUriFromIntent(photoUri).compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
            // NO_WRAP keeps the Base64 text on one line with no line breaks.
            picture = Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP);
        }
        // msisdn and amount are inherited fields, filled by the create screen through setMsisdn
        // and setAmount.
        requestManager.createMerchantPayment( newSessionToken, msisdn, amount, description2, picture );
    }

    public String getDescription2() {
        return description2;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(Uri photoUri) {
        this.photoUri = photoUri;
    }
}
