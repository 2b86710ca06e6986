/*
 * Labelled spinner for choosing a ReferenceNumberKey document type. init inflates the layout and
 * binds an ArrayAdapter to the list returned by getList, which starts empty when none was set.
 * setAdapter rebinds the spinner, and selection listeners are read from and written to the spinner
 * itself.
 */
package com.cyvafen.mfsapp.components;

import com.cyvafen.mfsapp.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvafen.mfsapp.model.ReferenceNumberKey;

import java.util.ArrayList;

public class SelectDocumentType extends FrameLayout {
    public TextView getLabel() {
        return label;
    }

    public void setLabel(String labeltext) {
        this.label.setText(labeltext);
    }

    private Spinner docsView;

    private ArrayAdapter<ReferenceNumberKey> adapter;
    private TextView label;

    private ArrayList<ReferenceNumberKey> list;

    public SelectDocumentType(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {

        View customView = LayoutInflater.from(getContext())
                .inflate(R.layout.select_doc_type, this)
                .findViewById(R.id.select_doctype_container);
        customView.setPadding(0,0,0,0);
        docsView = (Spinner) this.findViewById(R.id.select_doctype_spinner);
        label = (TextView) this.findViewById(R.id.SelectDoctypeLabel);
        // The adapter wraps the list object held at this point. The constructors run init before
        // any setList call can happen, so this is a new empty list.
        adapter = new ArrayAdapter<ReferenceNumberKey>(getContext(), android.R.layout.simple_dropdown_item_1line, android.R.id.text1, getList());
        docsView.setAdapter(adapter);
        // getOnItemSelectedListener reads the spinner's current listener, so this gives the
        // spinner back whatever listener it already had.
        docsView.setOnItemSelectedListener(getOnItemSelectedListener());
        setPadding(0, 0, 0, 0);
    }

    public SelectDocumentType(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AdapterView.OnItemSelectedListener getOnItemSelectedListener() {
        return docsView.getOnItemSelectedListener();
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        docsView.setOnItemSelectedListener(onItemSelectedListener);
    }

    /**
     * Created on first access, so callers always get a non-null list.
     */
    public ArrayList<ReferenceNumberKey> getList() {
        if(list == null){
            list = new ArrayList<ReferenceNumberKey>();
        }
        return list;
    }

    public void setList(ArrayList<ReferenceNumberKey> list) {
        this.list = list;
    }

    public ArrayAdapter<ReferenceNumberKey> getAdapter() {
        return adapter;
    }

    public void setAdapter(ArrayAdapter<ReferenceNumberKey> adapter) {
        this.adapter = adapter;
        // Guards against a spinner cleared through setDocsView(null); otherwise the new adapter is
        // bound at once.
        if(docsView != null){
            docsView.setAdapter(this.adapter);
        }
    }

    public Spinner getDocsView() {
        return docsView;
    }

    /**
     * Replacing the field does not change the spinner in the layout; later listener and adapter
     * calls go to the new one.
     */
    public void setDocsView(Spinner docsView) {
        this.docsView = docsView;
    }





}
