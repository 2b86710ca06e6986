/*
 * Describes one self-registration form field (limits, mandatory flag, type, options, entered
 * value) and builds an input view for it. getFieldTypeClass chooses the view by checking
 * substrings of the type string in a fixed order: numbers or phone, text, combo, email, then date.
 * Combo fields become a SelectDocumentType filled from getOptionsNames, with
 * SelfRegistrationField$1 tracking the chosen index. Date fields become a CustomDatePicker that
 * opens its dialog through SelfRegistrationField$2.
 */
package com.cyvafen.mfsapp.model;

import android.content.Context;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.components.CustomDatePicker;
import com.cyvafen.mfsapp.components.CustomEditText;
import com.cyvafen.mfsapp.components.SelectDocumentType;

import java.util.ArrayList;

public class SelfRegistrationField {

    private boolean Repeat;
    private boolean Mandatory;
    private int MaxLength;
    private int MinLength;
    private String Type;
    private String Id;
    private ReferenceNumberKey Name;
    /**
     * Starts as an empty string, not null, so getFieldValue returns "" until a value is set.
     */
    private String FieldValue = "";

    /**
     * Choices for combo fields. Null is allowed and is treated by getOptionsNames as having no
     * options.
     */
    private FieldOptions[] Options;

    public String getFieldValue() {
        return FieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.FieldValue = fieldValue;
    }

    /**
     * This method is used for type combo
     *
     * @return FieldOptions array
     */
    public FieldOptions[] getOptions() {
        return Options;
    }

    /**
     * This method is used for type combo
     *
     * @param options FieldOptions array
     */
    public void setOptions(FieldOptions[] options) {
        this.Options = options;
    }


    public ArrayList<ReferenceNumberKey> getOptionsNames() {
        ArrayList<ReferenceNumberKey> list = new ArrayList<>();
        // A null or empty array gives an empty list, never null, and the list keeps the order of
        // the array.
        if (Options != null && Options.length > 0) {
            for (int i = 0; i < Options.length; i++) {
                Log.d("SelfRegField","Opt name "+Options[i].getName());
                list.add(Options[i].getName());
            }
        }
        return list;
    }

    public boolean isRepeat() {
        return Repeat;
    }

    public void setRepeat(boolean repeat) {
        Repeat = repeat;
    }

    public boolean isMandatory() {
        return Mandatory;
    }

    public void setMandatory(boolean mandatory) {
        Mandatory = mandatory;
    }

    public int getMaxLength() {
        return MaxLength;
    }

    public void setMaxLength(int maxLength) {
        MaxLength = maxLength;
    }

    public int getMinLength() {
        return MinLength;
    }

    public void setMinLength(int minLength) {
        MinLength = minLength;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public ReferenceNumberKey getName() {
        return Name;
    }

    public void setName(ReferenceNumberKey name) {
        Name = name;
    }

    /**
     * This method is used for get a field according to the field type
     *
     * @param field   SelfRegistration field
     * @param context Context of the activity and required
     * @return View Field
     */
    public static View getFieldTypeClass(SelfRegistrationField field, Context context) {
        // Default view. It is returned unchanged, with no hint, when no type check below matches.
        View fieldToCreate = new CustomEditText(context, null);
        // Built before the branches so every branch can reuse it. Both getName and getType must be
        // non-null at this point.
        String hint = String.format(context.getResources().getString(R.string.SelfRegistration_hint_template), field.getName().getDefaultDescription());
        // These are substring checks and the first match wins, so a type "phonetext" takes this
        // branch and not the text branch.
        if (field.getType().contains("onlynumbers") || field.getType().contains("phone")) {
            ((CustomEditText) fieldToCreate).setHint(hint);
            ((CustomEditText) fieldToCreate).getEditText().setRawInputType(InputType.TYPE_CLASS_NUMBER);
            ((CustomEditText) fieldToCreate).setLeftImageId(R.drawable.ico_num);
            // For phone types, the phone icon replaces the number icon set just above.
            if (field.getType().contains("phone")) {
                ((CustomEditText) fieldToCreate).setLeftImageId(R.drawable.ico_phone);
            }
        } else if (field.getType().contains("text")) {
            ((CustomEditText) fieldToCreate).setHint(hint);
            ((CustomEditText) fieldToCreate).getEditText().setRawInputType(InputType.TYPE_CLASS_TEXT);
            ((CustomEditText) fieldToCreate).setIconVibility(false);
        } else if (field.getType().contains("combo")) {

            // Replaces the default CustomEditText; this branch sets no hint.
            fieldToCreate = new SelectDocumentType(context, null);
            ArrayList<ReferenceNumberKey> list = field.getOptionsNames();

            // Each row shows its ReferenceNumberKey through toString. The same list is also passed
            // to the view.
            ArrayAdapter<ReferenceNumberKey> adapter = new ArrayAdapter<ReferenceNumberKey>(context, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, list);

            ((SelectDocumentType) fieldToCreate).setList(list);
            ((SelectDocumentType) fieldToCreate).setAdapter(adapter);
            ((SelectDocumentType) fieldToCreate).setLabel(context.getResources().getString(R.string.SelfRegistration_selectdoctype_label));
            ((SelectDocumentType) fieldToCreate).setTag(field.getId());
            adapter.notifyDataSetChanged();
            ((SelectDocumentType) fieldToCreate).setOnItemSelectedListener(new SelfRegistrationField$1());
        } else if (field.getType().contains("email")) {
            ((CustomEditText) fieldToCreate).setHint(hint);
            ((CustomEditText) fieldToCreate).setIconVibility(false);
            ((CustomEditText) fieldToCreate).getEditText().setRawInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (field.getType().contains("date")) {
            // Replaces the default view. Like the combo view, it is tagged with the field id.
            fieldToCreate = new CustomDatePicker(context);

            // The dialog title is the plain default description, not the formatted hint.
            String nameField = field.getName().getDefaultDescription();

            ((CustomDatePicker) fieldToCreate).setHint(hint);
            ((CustomDatePicker) fieldToCreate).setLeftImageId(R.drawable.smart_card_grey);
            ((CustomDatePicker) fieldToCreate).setTag(field.getId());
            ((CustomDatePicker) fieldToCreate).setOnClickListener(new SelfRegistrationField$2(nameField));
        }

        return fieldToCreate;
    }


    /**
     * One combo choice: a display name paired with its value string.
     */
    public static class FieldOptions {

        private ReferenceNumberKey Name;
        private String Value;

        public ReferenceNumberKey getName() {
            return Name;
        }

        public void setName(ReferenceNumberKey name) {
            Name = name;
        }

        public String getValue() {
            return Value;
        }

        public void setValue(String value) {
            Value = value;
        }
    }
}
