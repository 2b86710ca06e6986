/*
 * Screen for asking a contact for a payment: the user enters a phone number, an amount and a
 * description, and may attach a picture from the gallery or the camera. A tap on the photo view
 * opens a choice dialog through ImagePickerClickListener and ShowImageDialogRunnable, and the
 * chosen picker's result comes back in onActivityResult, which shows the picture and locks the
 * photo view until RemovePhotoListener unlocks it. isActionValid checks the fields and keeps the
 * parsed amount in amount. onRequestStart can send a subscriber lookup first, and handleResponse
 * builds a PaymentRequestConfirmFragment from the form, with shouldShowConfirm carrying the lookup
 * state between those two calls.
 */
package com.cyvafen.mfsapp.paymentrequest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.TigoEntitiesResponse;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.components.ContactsAutocompleteCustomEditText;
import com.cyvafen.mfsapp.components.CustomEditText;
import com.cyvafen.mfsapp.core.BaseFragment;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.utils.Exif;
import com.cyvafen.mfsapp.utils.GraphicsUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@SuppressLint("ShowToast")
public class CreatePaymentRequestFragment extends ResultAwareFragment
{
    /**
     * Set only in handleResponse from a TigoEntitiesResponse; otherwise it stays null and is
     * passed on to the confirm screen as null.
     */
    String                                  selectedContact;
    
    Button                                  submitButton;

    ImageView                               photoView;

    ContactsAutocompleteCustomEditText      contactInput;

    CustomEditText                          descriptionInput;

    CustomEditText                          amountInput;
    
    ImageView                               deletePhotoView;

    /**
     * Uri of the picked image, handed to the confirm screen when not null.
     */
    Uri                                     photoUri;
    /**
     * Filled by isActionValid only when the amount field parses to a positive number.
     */
    Float                                   amount;

    /**
     * False while a subscriber lookup is pending, so handleResponse opens the confirm screen only
     * when the lookup reply arrives.
     */
    private Boolean shouldShowConfirm = true;

    // =========================== Methods ============================
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.createpaymentrequest_layout,
                container,
                false);

        // Initialize the photo view
        photoView = (ImageView) view.findViewById(R.id.iv_create_payment_pic);

        // initialize fields
        descriptionInput = (CustomEditText) view.findViewById(R.id.edit_create_payment_description);
        amountInput = (CustomEditText) view.findViewById(R.id.edit_create_payment_amount);
        contactInput = (ContactsAutocompleteCustomEditText) view.findViewById(R.id.edit_create_payment_contact);
        // Set removeImageView
        deletePhotoView = (ImageView) view.findViewById(R.id.iv_create_payment_delete_pic);
        // Initialize button
        submitButton = (Button) view.findViewById(R.id.button_create_payment_next);
        // Submit handling goes through the base class via bindClickListener.
        bindClickListener(submitButton);

        // Reset each time the view is built, since the field lives on the fragment and not the
        // view.
        shouldShowConfirm = true;

        // Set OnCLickListeners
        photoView.setOnClickListener(new ImagePickerClickListener(this));
        deletePhotoView.setOnClickListener(new RemovePhotoListener(this));

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Stays -1 when the stream cannot be opened or read; because -1 is not 0, that case still
        // takes the rotateBitmap branch below.
        int orientation = -1;
        if (resultCode == Activity.RESULT_OK) {
            // Only a successful gallery or camera result that carries a content Uri is used; any
            // other request code, or a result with no data, goes to the error branch.
            if ((requestCode == MsfMainActivity.REQUEST_CODE_GALLERY || requestCode == MsfMainActivity.REQUEST_CODE_CAMERA)
                    && data != null && data.getData() != null) {
                InputStream stream;
                try {
                    stream = getActivity().getContentResolver().openInputStream(data.getData());
                    orientation = Exif.getOrientation(stream);
                    stream.close();
                }
                catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                // A nonzero orientation, including -1 from a failed read, sends the bitmap through
                // rotateBitmap; 0 shows it as decoded.
                if (orientation != 0) {
                    photoUri = data.getData();
                    photoView.setImageBitmap(GraphicsUtil.rotateBitmap(GraphicsUtil.getUriFromIntent(data.getData()),
                            orientation));
                } else {
                    photoUri = data.getData();
                    photoView.setImageBitmap(GraphicsUtil.getUriFromIntent(data.getData()));
                }
                // Disabling the photo view blocks a second pick until the delete icon enables it
                // again.
                photoView.setEnabled(false);
                deletePhotoView.setVisibility(View.VISIBLE);

            } else {
                Toast.makeText(getActivity(),
                        getResources().getString(R.string.request_payment_image_error),
                        Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public String getHeaderMessage() {
        return "Create Payment Request";
    }

    @Override
    public void onBundleReceived(Bundle bundle) {
        
    }

    @Override
    protected void onRequestStart(ApiRequestManager requestManager) {
        String sessionToken = MfsApp.getInstance().getSessionToken();

        // Look up the subscriber before showing the confirmation
        if( Parameters.getDefault().isSubscribersLookupEnabled() ) {
            // Cleared so that handleResponse opens the confirm screen only after the entities
            // reply sets it back to true.
            shouldShowConfirm = false;
            requestManager.fetchEntities( sessionToken, contactInput.getPhoneNumber() );
        }
    }

    @Override
    public void handleResponse( ApiRequestManager requestManager, RequestContext response ) {
        // The entities reply re-arms the flag and supplies the name shown on the confirm screen.
        if( response instanceof TigoEntitiesResponse ) {
            shouldShowConfirm = true;
            TigoEntitiesResponse svcResponse = (TigoEntitiesResponse) response;
            selectedContact = svcResponse.getTigoName();
        }

        if (shouldShowConfirm) {

            PaymentRequestConfirmFragment confirm = new PaymentRequestConfirmFragment();
            
            // The raw text of the field is passed here, not getPhoneNumber() as used for the
            // lookup.
            confirm.setMsisdn(contactInput.getText().toString());
            confirm.setAmount(amount);
            confirm.setFee(-1f);
            if(descriptionInput.getText().toString() != null) confirm.setDescription2(descriptionInput.getText().toString());
            confirm.setTigoName(selectedContact);
            // With no photo, the confirm screen keeps its photo view as laid out.
            if (photoUri != null)
                confirm.setPhotoUri(photoUri);
            
            confirm.setTitleResId(R.string.request_payment_title_confirmation);
            
            ((MsfMainActivity) getActivity()).showFragment(confirm);
        }
    }

    @Override
    protected boolean isActionValid() {
        // Every check runs even after an earlier one fails, so all invalid fields show their
        // errors at once.
        Boolean success = true;
        
        // An empty contact gets the empty-field error; any other text is checked as a number by
        // validateMsisdnText.
        if( "".equals(contactInput.getText().toString()) ) {
            contactInput.setErrorConfiguration( R.string.phone_error_hint,
                    R.drawable.ico_user_error );
            success = false;
        } else if( !validateMsisdnText( contactInput.getPhoneNumber(), contactInput ) ) {
            success = false;
        }
        
        // Example: "", "0" or "-5" sets the amount error; "12.5" stores 12.5 in amount; "abc"
        // makes Float.valueOf throw, which lands in the catch and also shows an alert.
        try {
            if( amountInput.getText().toString().length() <= 0
                    || Float.valueOf( amountInput.getText().toString() ) <= 0f ) {
                amountInput.setErrorConfiguration( R.string.error_invalid_amount,
                        R.drawable.ico_phone_error );
                success = false;
            } else {
                // Parsed again from the same text that passed the check, so the stored value is
                // the one that was validated.
                amount = Float.parseFloat(amountInput.getText().toString());
            }
        }
        catch( Exception e ) {
            e.printStackTrace();
            showAlert( R.string.dear_customer, R.string.error_invalid_amount,
                    null );
            amountInput.setErrorConfiguration( R.string.error_invalid_amount,
                    R.drawable.ico_phone_error );
            success = false;
        }
        
        return success;
    }
    
    @Override
    public String getTitle() {
        return getString(R.string.request_payment_title_list);
    }
    
    @Override
    public boolean isBalanceVisible() {
        return true;
    }

    /**
     * Camera and gallery each get their own intent, and the same request code comes back in
     * onActivityResult to pick the handling there.
     */
    public void startImagePicker( BaseFragment fragment, int requestCodeValue ) {
        Intent pick = null;
        if( requestCodeValue == MsfMainActivity.REQUEST_CODE_CAMERA )
            pick = new Intent( android.provider.MediaStore.ACTION_IMAGE_CAPTURE );
        if( requestCodeValue == MsfMainActivity.REQUEST_CODE_GALLERY )
            pick = new Intent( Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI );

        fragment.startActivityForResult( pick, requestCodeValue );
    }
    
    /**
     * Posts the dialog to the UI thread, so it can be called from any thread; the first button
     * becomes the positive one and the second the negative one.
     */
    public void showChoiceDialog( final Activity activity, final String title, final String textBody,
            String firstButtonText, final DialogInterface.OnClickListener firstButtonFunction,
            String secondButtonText, final DialogInterface.OnClickListener secondButtonFunction,
            final boolean isCancelable ) {
        activity.runOnUiThread( new ShowImageDialogRunnable(this,
                activity,
                title,
                textBody,
                isCancelable,
                firstButtonText,
                firstButtonFunction,
                secondButtonText,
                secondButtonFunction) );
    }

    /**
     * Used by ShowImageDialogRunnable to get the builder; both SDK branches return the same plain
     * AlertDialog.Builder.
     */
    AlertDialog.Builder createDialogBuilder( Activity activity ) {
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
            return new AlertDialog.Builder( activity );
        else return new AlertDialog.Builder( activity );
    }
}
