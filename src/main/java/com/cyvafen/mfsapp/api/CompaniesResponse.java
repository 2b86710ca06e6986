/*
 * Builds a list of Company objects from the Companies array of a successful reply, copying
 * short-keyed fields one by one. Required keys are read with getString and getBoolean, so any
 * missing one ends the whole parse but keeps the companies added so far. The RNK entry may be a
 * single object or an array, and both forms feed addReferneceNumberKey. A missing or null RNK gets
 * one default key instead. Optional BC_ and AM_ fields use opt getters, which fall back to
 * defaults.
 */
package com.cyvafen.mfsapp.api;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.google.gson.Gson;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.model.Company;
import com.cyvafen.mfsapp.model.ReferenceNumberKey;
import com.cyvafen.mfsapp.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompaniesResponse extends ApiResponse {

    /**
     * This is null until a successful reply reaches the Companies array.
     */
    private ArrayList<Company> companies;

    public CompaniesResponse() {
    }

    @Override
    public void parse(JSONObject response, boolean success) {
        if (success) {
            try {
                JSONArray companiesJSON = response.getJSONArray("Companies");

                companies = new ArrayList<Company>();
                Resources resources = MfsApp.getInstance().getBaseContext().getResources();
                Configuration config = resources.getConfiguration();
                String language = config.locale.getLanguage();
                Gson gson = new Gson();
                for (int i = 0; i < companiesJSON.length(); i++) {
                    JSONObject companyJSON = companiesJSON.getJSONObject(i);
                    Company company = new Company();
                    company.setId(companyJSON.getString("CoID"));
                    company.setCategoryId(companyJSON.getString("CatID"));
                    company.setAmountRequired(companyJSON.getBoolean("AR"));
                    company.setCompanyDescription(companyJSON.getString("CD"));
                    company.setCompanyName(companyJSON.getString("CD"));
                    company.setLogoName(companyJSON.getString("LN"));
                    company.setReferneceNumberHelpImageName(companyJSON.getString("RNHIN"));

                    // A key present with a JSON null value passes has, so isNull is what routes it
                    // to the default branch.
                    if (companyJSON.has("RNK") && !companyJSON.isNull("RNK")) {
                        try {
                            // This first tries RNK as a single object. getJSONObject throws when
                            // RNK is an array, and the catch then adds every element of the array
                            // instead.
                            company.addReferneceNumberKey(gson.fromJson(companyJSON.getJSONObject("RNK").toString(), ReferenceNumberKey.class));
                        } catch (Exception ex) {
                            // If RNK is neither an object nor an array, this throws JSONException
                            // and the outer catch ends the parse.
                            JSONArray jsonArray = companyJSON.getJSONArray("RNK");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                company.addReferneceNumberKey(gson.fromJson(jsonArray.getJSONObject(j).toString(), ReferenceNumberKey.class));
                            }
                        }
                    } else {
                        // The default key has English and Spanish labels, a Text type and allowed
                        // lengths from 1 to 1000.
                        Logger.debug("Company " + company.getId() + " does not have RNK, applying defaults");
                        company.addReferneceNumberKey(gson.fromJson("{\"en\":\"Reference\",\"es_HN\":\"Referencia\",\"Type\":\"Text\",\"IdType\":\"1\",\"MinLength\":1,\"MaxLength\":1000}"
                                , ReferenceNumberKey.class));
                    }

                    // Optional values; BC_SRP defaults to null
                    company.setBC_SRP(companyJSON.optString("BC_SRP", null));
                    // optInt and optBoolean return 0 and false when the key is absent or cannot be
                    // converted.
                    company.setBC_POS(companyJSON.optInt("BC_POS"));
                    company.setBC_LEN(companyJSON.optInt("BC_LEN"));
                    company.setBC_ENABLED(companyJSON.optBoolean("BC_ENABLED"));
                    // Unlike BC_SRP, optString without a fallback yields an empty string when
                    // AM_SRP is missing.
                    company.setAM_SRP(companyJSON.optString("AM_SRP"));
                    company.setAM_POS(companyJSON.optInt("AM_POS"));
                    company.setAM_INT(companyJSON.optInt("AM_INT"));
                    company.setAM_DEC(companyJSON.optInt("AM_DEC"));
                    company.setAM_EDITABLE(companyJSON.optBoolean("AM_EDITABLE"));

                    company.setVB_ENABLED(companyJSON.optBoolean("VB_ENABLED"));

                    companies.add(company);
                }

            } catch (JSONException e) {
                // The error is only printed. Callers see a partly filled or null list, and nothing
                // here sets an error flag.
                e.printStackTrace();
            }
        }
    }

    public ArrayList<Company> getCompanies() {
        return companies;
    }
}
