/*
 * Repository between the view model and the app_daoM DAO taken from the shared DatabseDbMain.
 * Observable lists come straight from DAO calls. Name and class lookups run on the calling thread
 * and reduce to a non-null check. Inserts and deletes go to AsyncTask subclasses that call the DAO
 * off the calling thread. Every method uses the DAO that the constructor fetches, so construction
 * must come first.
 */
package com.aldenex.tv.remote.control.any.forall.myviewmodel;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.aldenex.tv.remote.control.any.forall.mymodels.app_AllMessagesModels;
import com.aldenex.tv.remote.control.any.forall.remote_mydb.dao.app_daoM;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class app_repoMaind {
    app_daoM app_daoM;
    private final LiveData<List<app_AllMessagesModels>> messageData;
    private LiveData<List<app_AllMessagesModels>> messageDataSingle;
    private String findByN;
    private String findByN2;
    private int notificVal;

    public app_repoMaind(Application application){
        DatabseDbMain databaseInMain = DatabseDbMain.getInMemoryDatabase(application);
        app_daoM = databaseInMain.daoMain();
        // Fetched once here, so getMessageData returns this same LiveData on every call.
        messageData = app_daoM.loadAllUsers();
    }

    public LiveData<List<app_AllMessagesModels>> getMessageData() {
        return messageData;
    }

    public LiveData<List<app_AllMessagesModels>> getAllMessages(){

        try {
            // execute().get() blocks the caller until doInBackground returns. On interruption or
            // execution failure the stack trace is printed and null is returned.
            return new getAllMessagesASync(app_daoM).execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public LiveData<List<app_AllMessagesModels>> getOneMessageData(String getOneRemoteName){
        // Each call replaces messageDataSingle with the DAO's result for the given name.
        messageDataSingle = app_daoM.loadOneUser(getOneRemoteName);
        return messageDataSingle;
    }

    public boolean findByName(String inputName){
        findByN = app_daoM.findByName(inputName);
        // True whenever the DAO returns any non-null string, an empty string included.
        return findByN != null;
    }

    public boolean findClassName(String inputClassName){
        findByN2 = app_daoM.findNotifName(inputClassName);
        return findByN2 != null;
    }

    public void insertAsyncTask(app_AllMessagesModels app_AllMessagesModels){
        // Returns at once, and the row is written later on the task thread, so it may not be
        // visible right after this call.
        new insertAsyncTask(app_daoM).execute(app_AllMessagesModels);
    }

    public void deleteTextAsyncTask(String notificationData){
        new deleteTextAsyncTask(app_daoM).execute(notificationData);
    }

    private static class insertAsyncTask extends AsyncTask<app_AllMessagesModels, Void, Void> {

        private final app_daoM mAsyncTaskDao;

        insertAsyncTask(app_daoM dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final app_AllMessagesModels... params) {
            // Only params[0] is written, and insertAsyncTask always passes exactly one model.
            mAsyncTaskDao.insertAppsNot(params[0]);
            return null;
        }
    }

    private static class deleteTextAsyncTask extends AsyncTask<String, Void, Void> {

        private final app_daoM mAsyncTaskDao;

        deleteTextAsyncTask(app_daoM dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final String... params) {
            // Only params[0] is used, and deleteTextAsyncTask always passes exactly one string.
            mAsyncTaskDao.deleteFullText(params[0]);
            return null;
        }
    }

    /**
     * The input parameter type is never used, because getAllMessages calls execute() with no
     * arguments.
     */
    private static class getAllMessagesASync extends AsyncTask<app_AllMessagesModels, Void, LiveData<List<app_AllMessagesModels>>>{
        private final app_daoM mAsyncTaskDao;
        private LiveData<List<app_AllMessagesModels>> messageData;

        getAllMessagesASync(app_daoM dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected LiveData<List<app_AllMessagesModels>> doInBackground(app_AllMessagesModels... app_AllMessagesModels) {
            messageData = mAsyncTaskDao.loadAllUsers();
            return messageData;
        }

        @Override
        protected void onPostExecute(LiveData<List<app_AllMessagesModels>> app_AllMessagesModels) {
            super.onPostExecute(app_AllMessagesModels);
        }
    }
}
