/*
 * Describes one dynamic form field (id, type, length limits, mandatory and repeat flags, a display
 * name and optional choices) and turns it into an input view. getFieldTypeClass reads the type
 * string and builds one of two views. It builds a CustomEditText set up for numbers, text, email,
 * dates or amounts, or a SelectDocumentType drop-down filled from the options. FieldValue holds a
 * value string and starts empty.
 */
package com.cyvafen.mfsapp.model;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.components.CustomEditText;
import com.cyvafen.mfsapp.components.SelectDocumentType;

import java.util.ArrayList;
import java.util.Calendar;

public class CashoutField {
	
	/**
	 * One selectable choice: Name is what the drop-down lists, and Value is a separate string
	 * carried with it.
	 */
	public static class FieldOptions{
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
	private String SimpleName;

	public void setSimpleName(String simpleName) {
		SimpleName = simpleName;
	}

	public String getSimpleName() {
		return SimpleName;
	}
	
	
	private String Id;
	private String Type;
	private int MinLength;
	private int MaxLength;
	private boolean Mandatory;
	private boolean Repeat;
	private FieldOptions[] Options;
	
	private String FieldValue="";

	public String getFieldValue() {
		return FieldValue;
	}

	public void setFieldValue(String fieldValue) {
		FieldValue = fieldValue;
	}
	
	private ReferenceNumberKey Name;

	public FieldOptions[] getOptions() {
		return Options;
	}

	public void setOptions(FieldOptions[] options) {
		Options = options;
	}
	
	/**
	 * Returns a new list of option names in array order; null or empty Options gives an empty
	 * list, never null.
	 */
	public ArrayList<ReferenceNumberKey> getOptionsNames()
	{
		ArrayList<ReferenceNumberKey> optionsNames  = new ArrayList<ReferenceNumberKey>();
		if (Options!=null && Options.length>0)
		{
			for (FieldOptions field :Options) 
				optionsNames.add(field.getName());
		}
		
		return optionsNames;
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
	 * The type string is matched by substring in a fixed order, so the first match wins: a type
	 * holding both "phone" and "date" gets the numeric phone input. A type matching nothing
	 * returns the bare edit text, with id and type set but no hint. Type must be non-null.
	 */
	public static View getFieldTypeClass(CashoutField field, Context context)
	{
		FrameLayout toReturn = new CustomEditText(context, null);
		((CustomEditText)toReturn).setFieldId(field.getId());
		((CustomEditText)toReturn).setTypeEditText(field.getType());
		String tempSimpleName = field.getSimpleName();
		// For a type containing "phone", the numeric icon is set first and then replaced by the
		// phone icon.
		if(field.getType().contains("onlynumbers") || field.getType().contains("phone"))
		{
			((CustomEditText)toReturn).setHint(tempSimpleName);
			((CustomEditText)toReturn).getEditText().setRawInputType(InputType.TYPE_CLASS_NUMBER);
			((CustomEditText)toReturn).setLeftImageId(R.drawable.ico_num);
			if(field.getType().contains("phone"))
				((CustomEditText)toReturn).setLeftImageId(R.drawable.ico_phone);
		}
		else if(field.getType().contains("text"))
		{
			((CustomEditText)toReturn).setHint(tempSimpleName);
			((CustomEditText)toReturn).getEditText().setRawInputType(InputType.TYPE_CLASS_TEXT);
			((CustomEditText)toReturn).setIconVibility(false);
		}
		else if(field.getType().contains("combo"))
		{
			
			// The edit text configured above is dropped; the drop-down gets the field id as its
			// tag instead of through a field id setter.
			toReturn = new SelectDocumentType(context,null);
			ArrayList<ReferenceNumberKey> listElemnts= field.getOptionsNames();
			ArrayAdapter<ReferenceNumberKey> adapter = new ArrayAdapter<ReferenceNumberKey>(context, android.R.layout.simple_dropdown_item_1line,android.R.id.text1,listElemnts);
			((SelectDocumentType)toReturn).setList(listElemnts);
			((SelectDocumentType)toReturn).setAdapter(adapter);
			((SelectDocumentType)toReturn).setLabel(context.getResources().getString(R.string.SelfRegistration_selectdoctype_label));
			((SelectDocumentType)toReturn).setTag(field.getId());
			adapter.notifyDataSetChanged();
			// the selected position is kept in the view's tag
			((SelectDocumentType)toReturn).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					parent.setTag(position);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent)
				{
					// With an empty option list the tag is left as it was, so no position 0 is
					// stored for a list that has none.
					if(parent.getAdapter().getCount() > 0)
					{
						parent.setTag(0);
					}
					
				}
				
			});
		}
		else if(field.getType().contains("email"))
		{
			((CustomEditText)toReturn).setHint(tempSimpleName);
			((CustomEditText)toReturn).setIconVibility(false);
			((CustomEditText)toReturn).getEditText().setRawInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		}
		else if(field.getType().contains("date"))
		{
			((CustomEditText)toReturn).setHint(tempSimpleName);
			((CustomEditText)toReturn).getEditText().setRawInputType(InputType.TYPE_CLASS_TEXT);
			((CustomEditText)toReturn).setTag(field.getId());
			// Read when the view is built, so the field's Name must be non-null for date types; it
			// becomes the dialog title.
			final String tempName = field.getName().getDefaultDescription();
			((CustomEditText)toReturn).getEditText().setOnClickListener( new View.OnClickListener()
					{
						@Override
						public void onClick(final View view) 
						{
							// The picker opens on today's date on each tap, not on the date
							// already in the field.
							Calendar calendar = Calendar.getInstance();
							int year   = calendar.get(Calendar.YEAR);
							int month  = calendar.get(Calendar.MONTH);
							int day    = calendar.get(Calendar.DAY_OF_MONTH);
							DatePickerDialog datePickerDialog  = new DatePickerDialog(view.getContext(),
									new DatePickerDialog.OnDateSetListener() {
								public void onDateSet(DatePicker datePicker,int mYear, int mMonth,int mDay) 
								{
									// DatePicker months are zero-based, hence the +1: day 5 with
									// mMonth 2 gives "5/3/" plus the year, with no zero padding.
									String dateValueSelected= ""+mDay +"/"+ (mMonth+1)+"/"+mYear;
									((EditText)view).setText(dateValueSelected);
								}
							}, year, month, day);
							datePickerDialog.setTitle(tempName);
							datePickerDialog.show();
						}
				});
		}
		else if(field.getType().contains("amount"))
		{
			((CustomEditText)toReturn).setHint(tempSimpleName);
			((CustomEditText)toReturn).getEditText().setRawInputType(InputType.TYPE_CLASS_NUMBER);
			((CustomEditText)toReturn).setIconVibility(false);
		}
		// The caller gets a FrameLayout subtype, and which one depends on the branch taken above.
		return toReturn;
	}
}
