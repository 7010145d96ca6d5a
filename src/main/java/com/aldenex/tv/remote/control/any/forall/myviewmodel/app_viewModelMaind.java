/*
 * Android view model that hands all data work to one app_repoMaind built from the Application.
 * Inserts and deletes return before the write happens, while name and class lookups answer on the
 * calling thread.
 */
package com.aldenex.tv.remote.control.any.forall.myviewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.aldenex.tv.remote.control.any.forall.mymodels.app_AllMessagesModels;

import java.util.List;

public class app_viewModelMaind extends AndroidViewModel {
    private final app_repoMaind mainRepo;
    private LiveData<List<app_AllMessagesModels>> allDataMessages;
    private LiveData<List<app_AllMessagesModels>> oneMsgData;

    private boolean findByN;
    private boolean findByN2;
    private int valNotifc;

    public app_viewModelMaind(Application application) {
        super(application);
        mainRepo = new app_repoMaind(application);
        // Holds the repository's single LiveData. getAllDataMessages2 fetches that same object
        // again, so both getters return the same observable.
        allDataMessages = mainRepo.getMessageData();
    }

    public void insert(app_AllMessagesModels app_AllMessagesModels) {
        mainRepo.insertAsyncTask(app_AllMessagesModels);
    }

    public void deleteText(String notificationData){
        mainRepo.deleteTextAsyncTask(notificationData);
    }

    public LiveData<List<app_AllMessagesModels>> getAllDataMessages() {
        return allDataMessages;
    }

    public LiveData<List<app_AllMessagesModels>> getAllDataMessages2() {
        allDataMessages = mainRepo.getMessageData();
        return allDataMessages;
    }

    public LiveData<List<app_AllMessagesModels>> getOneMsgData(String remoteNames){
        // Each call queries the repository again and replaces oneMsgData, so observers of an
        // earlier result stay attached to that earlier object.
        oneMsgData = mainRepo.getOneMessageData(remoteNames);
        return oneMsgData;
    }

    public boolean findByName(String remoteName){
        findByN = mainRepo.findByName(remoteName);
        return findByN;
    }

    public boolean findClassName(String remoteClass){
        findByN2 = mainRepo.findClassName(remoteClass);
        return findByN2;
    }
}
