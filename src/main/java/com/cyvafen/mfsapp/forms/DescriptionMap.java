/*
 * Maps keys to language descriptions and resolves a key to its default description text, falling
 * back to the key itself when no entry exists.
 */
package com.cyvafen.mfsapp.forms;

import com.cyvafen.mfsapp.model.LanguageDescriptions;

import java.util.HashMap;

public class DescriptionMap {

    private HashMap<String , LanguageDescriptions> descriptions = new HashMap<String, LanguageDescriptions>();

    public DescriptionMap(HashMap<String, LanguageDescriptions> descriptions){
        if (descriptions != null) {
            // Copies the given entries into this object's own map, so later addDescription calls
            // never write into the caller's map; a null map leaves it empty.
            this.descriptions.putAll(descriptions);
        }
    }

    public void addDescription(String key, LanguageDescriptions description){
        descriptions.put(key, description);
    }

    public String getDescription(String key){
        // With no entry, the key is returned unchanged, so key "X" resolves to "X".
        String description = key;
        LanguageDescriptions descriptionObj = descriptions.get(key);
        if (descriptionObj != null){
            description = descriptionObj.getDefaultDescription();
        }

        return description;
    }
}
