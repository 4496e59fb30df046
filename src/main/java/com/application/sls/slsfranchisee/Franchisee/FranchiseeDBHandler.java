/*
 * Passes franchisee and transporter records between callers and the local database through a
 * Context kept from construction. Each method builds a fresh TransporterInfoHandler or
 * FranchiseeInfoHandler for that call and forwards its arguments, so no handler or connection
 * state is shared between calls.
 */
package com.application.sls.slsfranchisee.Franchisee;

import android.content.Context;

import com.application.sls.slsfranchisee.LocalDatabase.DatabaseHandler.FranchiseeInfoHandler;
import com.application.sls.slsfranchisee.LocalDatabase.DatabaseHandler.TransporterInfoHandler;
import com.application.sls.slsfranchisee.LocalDatabase.DatabaseObject.FranchiseeInfo;
import com.application.sls.slsfranchisee.LocalDatabase.DatabaseObject.TransporterInfo;

import java.util.ArrayList;

public class FranchiseeDBHandler {
    Context mContext = null;

    public FranchiseeDBHandler(Context context)
    {
        mContext = context;

    }

    public void addTransporterToTable(TransporterInfo transporterInfo)
    {
        // Only records with a transporter id are written; a record whose id is null is dropped
        // without any signal to the caller.
        if(transporterInfo.getTransporterId()!=null)
        {
            TransporterInfoHandler transporterInfoHandler = new TransporterInfoHandler(mContext);
            transporterInfoHandler.updateEntry(transporterInfo);
        }

    }
    /**
     * The nested list is returned as built by the handler; FranchiseeMainPage checks only the
     * outer size, and FranchiseeMainPageAdapter treats each outer entry as one group.
     */
    public ArrayList<ArrayList<TransporterInfo>> fetchAllTransporterInfo(String franchiseeId)
    {
        TransporterInfoHandler transporterInfoHandler = new TransporterInfoHandler(mContext);
        return transporterInfoHandler.fetchAllTransporterInfo(franchiseeId);

    }
    public TransporterInfo getTransporterInfo(String franchiseeId,String transporterId)
    {
        TransporterInfoHandler transporterInfoHandler = new TransporterInfoHandler(mContext);
        return transporterInfoHandler.getTransporterInfo(franchiseeId,transporterId);

    }

    public FranchiseeInfo getFranchiseeInfo(String franchiseeId)
    {
        FranchiseeInfoHandler franchiseeInfoHandler = new FranchiseeInfoHandler(mContext);
        return franchiseeInfoHandler.getFranchiseeInfo(franchiseeId);
    }

    public void updateBankDetails(FranchiseeInfo franchiseeInfo)
    {
        FranchiseeInfoHandler franchiseeInfoHandler = new FranchiseeInfoHandler(mContext);
        franchiseeInfoHandler.updateBankDetails(franchiseeInfo);
    }
}
