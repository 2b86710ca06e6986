/*
 * Represents an agent by number and name, and keeps a process-wide list of recently used agents.
 * getRecents loads that list once from the app file agents.recent as a JSON array, then returns
 * the same shared list on every call. SaveAll writes the current list back. Both methods are
 * synchronized on the class, so loading and saving never interleave.
 */
package com.cyvafen.mfsapp.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Agent extends TigoEntity {


        private static final String AGENTS_RECENT = "agents.recent";
        /**
         * Null until the first getRecents call, and never null after that.
         */
        private static ArrayList<Agent> RECENT_AGENTS = null;

        public Agent(String pMsisdn, String pName) {
                super(pMsisdn, pName);
        }

        public static synchronized ArrayList<Agent> getRecents() {
                if (RECENT_AGENTS == null) {
                        String textFileContent = FileUtils.getTextFileContent(AGENTS_RECENT);
                        if (textFileContent != "") {
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<Agent>>(){}.getType();
                                try {
                                        RECENT_AGENTS = gson.fromJson(textFileContent, type);
                                } catch (Exception e) {
                                        final File file = new File(MfsApp.getInstance().getFilesDir(), AGENTS_RECENT);
                                        file.delete();
                                        RECENT_AGENTS = new ArrayList<Agent>();
                                }
                                // Gson can return null, for example for the literal null, so an
                                // empty list replaces that result.
                                if (RECENT_AGENTS == null) {
                                        RECENT_AGENTS = new ArrayList<Agent>();
                                }
                        } else {
                                RECENT_AGENTS = new ArrayList<Agent>();
                        }
                }
                return RECENT_AGENTS;
        }


        public static synchronized void SaveAll() {
                // Does nothing if getRecents was never called, so the file is left as it was; a
                // write failure is only printed.
                if(RECENT_AGENTS != null){
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<Agent>>(){}.getType();
                        String json = gson.toJson(RECENT_AGENTS, type);

                        try {
                                FileUtils.saveTextFileContent(AGENTS_RECENT, json);
                        } catch (IOException e) {
                                e.printStackTrace();
                        }
                }
        }

        @Override
        public String toString() {
                return getMsisdn();
        }

}
