/*
 * Shared base for home-screen view models, generic over the user type. The constructor wires the
 * company and team-member repositories to the same client, takes the team-member count LiveData
 * once, and initializes a third-party SDK with the application. Subclasses supply login, user
 * refresh and current-user handling, while the main menu is built here from the form types.
 */
package com.valsabex.tst.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bralelio.android.Client;
import com.bralelio.android.model.User;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.repository.ParentCompanyRepository;
import com.valsabex.tst.repository.TeamMembersRepository;
import com.valsabex.tst.ui.list.MainMenuItem;
import com.brivelio.sdk.UserIQSDK;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseHomeViewModel<UserType extends User> extends AndroidViewModel {

    protected Context mContext;
    protected MutableLiveData<UserType> userLiveData;
    /**
     * Package-private and shared with both repositories, so login state and repository calls go
     * through one client.
     */
    Client<UserType> bralelioClient;
    protected ParentCompanyRepository<UserType> companyRepository;
    protected TeamMembersRepository teamMembersRepository;
    /**
     * Taken once in the constructor, so every reader shares the same LiveData instance.
     */
    protected LiveData<Integer> totalTeamMembers;

    public BaseHomeViewModel(Application application, Client<UserType> bralelioClient) {
        super(application);
        this.bralelioClient = bralelioClient;
        this.mContext = application;
        this.companyRepository = new ParentCompanyRepository<>(application, this.bralelioClient);
        this.teamMembersRepository = new TeamMembersRepository(application, this.bralelioClient);
        this.totalTeamMembers = teamMembersRepository.getTotalTeamMembers();
        // Runs each time any subclass is constructed.
        UserIQSDK.init(application, "YOUR_BRIVELIO_API_KEY");
    }

    public boolean userLoggedIn() {
        return bralelioClient.isUserLoggedIn();
    }

    /**
     * Subclasses return a stream that delivers the logged-in user for the given credentials.
     */
    public abstract LiveData<UserType> loginUserTask(String username, String password);

    public abstract LiveData<UserType> updateUserData();

    public abstract void setCurrentUser(UserType userType);

    public List<MainMenuItem> getMainMenuItems(){
        List<MainMenuItem> list = new ArrayList<>();
        // Adds one menu entry per form type in enum order, leaving out CUSTOM, so a new enum value
        // gets a menu item with no change here.
        for (SafetyFormBean.Type type: SafetyFormBean.Type.values()) {
            if(type != SafetyFormBean.Type.CUSTOM) {
                MainMenuItem item = new MainMenuItem(type);
                list.add(item);
            }
        }
        return list;
    }

}
