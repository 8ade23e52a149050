/*
 * Callback that receives a team member so a dialog can be opened for them;
 * SignatureItem.changeSignature invokes it.
 */
package com.valsabex.tst.ui.list;

import com.valsabex.tst.beans.TeamMemberBean;

public interface OpenDialogListener {

	void openDialog(TeamMemberBean teamMember);
}
