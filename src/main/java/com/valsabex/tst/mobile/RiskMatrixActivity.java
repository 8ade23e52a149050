/*
 * Shows a five-by-five risk grid whose tiles take their colour and title from a RiskMatrixDataBean
 * loaded in onCreate, and lets the user pick one tile with two SeekBars. Both bar listeners store
 * their progress in the shared row and col fields, turn the pair into a tile, look up its state
 * with getRiskState, and refresh the title, description and riskIndex. setScreenControlValues
 * paints every tile and shows the starting pick at tile (4,0). The save button returns riskIndex
 * to the calling screen and closes it.
 */
package com.valsabex.tst.mobile;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valsabex.tst.cache.ImageLoader;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.common.Utils;
import com.valsabex.tst.model.RiskMatrixDataBean;
import com.valsabex.tst.model.RiskSliderBean;
import com.valsabex.tst.model.RiskStatesBean;

public class RiskMatrixActivity extends AppCompatActivity {
	
	int screenHeigth;
	int screenWidth;
	/**
	 * Title of the state last shown; it is updated alongside riskIndex whenever the selection
	 * changes.
	 */
	String riskMatrixLevel = "Low Risk";
	/**
	 * Index of the state last shown, which is what the save button sends back; stays 0 until
	 * setScreenControlValues or a bar change sets it from a state bean.
	 */
	Integer riskIndex = 0;
	/**
	 * Latest raw progress of the row and column bars, shared by both listeners so each can place
	 * the tile using the other bar's value.
	 */
	int row = 0;
	int col = 0;
	int check = 0;
	ImageLoader imageLoader;
	RiskMatrixDataBean riskDataBean;
	TextView riskTitle;
	TextView tvRiskLevel;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(null);

		setContentView(R.layout.risk_matrix);
		
		// Initialize the databean
		riskDataBean = AppProperties.getRiskMatrixDataBean(this);
		imageLoader=new ImageLoader(RiskMatrixActivity.this);

		// The toolbar becomes the action bar with an up arrow, which onOptionsItemSelected routes
		// to onBackPressed.
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		final ActionBar actionBar = getSupportActionBar();

		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		findViewById(R.id.toolbar).setBackgroundColor(AppProperties.brandNavColor(this));
		AppProperties.setButtonStateList(getApplicationContext(), findViewById(R.id.btnSave));

		// A brand logo URL is loaded through ImageLoader with clear_image as placeholder; with no
		// URL, branded installs hide the logo view and others show the default icon.
		String url=AppProperties.brandLogo(this);
		if(!AppProperties.isNull(url)){
			ImageView image=(ImageView) findViewById(R.id.jsaCloudLogo);
			imageLoader.DisplayImage(url, RiskMatrixActivity.this, image,R.drawable.clear_image);
        }else{
			ImageView image=(ImageView) findViewById(R.id.jsaCloudLogo);
			if(AppProperties.hasBrandig(getApplicationContext())) {
				image.setVisibility(View.GONE);
			}else
				image.setImageResource(R.drawable.jsaicon);
        }

		// These lookups must come before setSeekbarListners and setScreenControlValues, because
		// the listeners and the initial state update write to these views.
		seekRow = (SeekBar) findViewById(R.id.seek_row);
		seekCol = (SeekBar) findViewById(R.id.seek_column);
		riskTitle = (TextView)findViewById(R.id.imv_risk_level);
		tvRiskLevel = (TextView)findViewById(R.id.tv_risk_level);
		
		View questionIcon = findViewById(R.id.questionIcon);
		questionIcon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
               Utils.showCustomToast(RiskMatrixActivity.this, v, "Based on the international Enterprise Risk Management Standard AS/NZS ISO 31000:2009", false);
            }
        });
		
		setSeekbarListners();
		// Both bars start at 0, which the bar mapping turns into tile (4,0), the same tile
		// setScreenControlValues selects below.
		seekRow.setProgress(0);		
		seekCol.setProgress(0);
		
		
		View save = findViewById(R.id.btnSave);
		
		save.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The chosen index goes back under the key "riskLevel" with RESULT_OK; the caller
				// reads riskIndex as it stood at the last selection change.
				Bundle data = new Bundle();
				data.putInt("riskLevel", riskIndex);
				// Return the selected risk index to the calling screen
				Intent intent = new Intent();
				intent.putExtras(data);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
		// Runs last so that the views and the data bean used to paint the grid are already set.
		setScreenControlValues();
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Back via the up arrow finishes without calling setResult, so the caller sees the
		// activity's default RESULT_CANCELED instead of a risk level.
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * The two bars, assigned in onCreate; inside the listeners, local ints with the same names
	 * hide these fields.
	 */
	SeekBar seekRow, seekCol;


	/**
	 * Maps a tile to one of the four states by listing its cells: 5 cells give state zero, 4 give
	 * state one, 8 give state two and 8 give state three, 25 in all, so every row and col from 0
	 * to 4 matches a listed cell. The final else is reached only for values outside that range.
	 * These lists must stay the same as the tiles painted in setScreenControlValues, or a tile's
	 * colour would differ from the state shown when it is picked.
	 */
	private RiskStatesBean getRiskState(int row, int col){
		if((row == 2 && col == 0) ||
		   (row == 3 && col == 0) ||
		   (row == 4 && col == 0) ||
		   (row == 3 && col ==1) ||
		   (row == 4 && col ==1)){
			return riskDataBean.getStateZero();
		}else if((row == 1 && col == 0) ||
				 (row == 2 && col == 1) ||
			     (row == 3 && col == 2) ||
				 (row == 4 && col == 2)){
			return riskDataBean.getStateOne();
		}else if((row == 0 && col == 0) ||
				 (row == 0 && col == 1) ||
				 (row == 1 && col == 1) ||
				 (row == 1 && col == 2) ||
				 (row == 2 && col == 2) ||
				 (row == 3 && col == 3) ||
				 (row == 4 && col == 3) ||
				 (row == 4 && col == 4)){
			return riskDataBean.getStateTwo();
		}else if((row == 0 && col == 2) ||
				 (row == 0 && col == 3) ||
				 (row == 0 && col == 4) ||
				 (row == 1 && col == 3) ||
				 (row == 1 && col == 4) ||
				 (row == 2 && col == 3) ||
				 (row == 2 && col == 4) ||
				 (row == 3 && col == 4)){
			return riskDataBean.getStateThree();
		}else{
			return riskDataBean.getStateZero();
		}
		
		
	}
	/**
	 * Paints all 25 tiles with the same state layout that getRiskState uses, then selects tile
	 * (4,0) and fills the axis labels from the two slider beans.
	 */
	private void setScreenControlValues() {
		setRiskBox(2,0,true,riskDataBean.getStateZero());
		setRiskBox(3,0,true,riskDataBean.getStateZero());
		setRiskBox(4,0,true,riskDataBean.getStateZero());
		setRiskBox(3,1,true,riskDataBean.getStateZero());
		setRiskBox(4,1,true,riskDataBean.getStateZero());
		setRiskBox(1,0,true,riskDataBean.getStateOne());
		setRiskBox(2,1,true,riskDataBean.getStateOne());
		setRiskBox(3,2,true,riskDataBean.getStateOne());
		setRiskBox(4,2,true,riskDataBean.getStateOne());
		setRiskBox(0,0,true,riskDataBean.getStateTwo());
		setRiskBox(0,1,true,riskDataBean.getStateTwo());
		setRiskBox(1,1,true,riskDataBean.getStateTwo());
		setRiskBox(1,2,true,riskDataBean.getStateTwo());
		setRiskBox(2,2,true,riskDataBean.getStateTwo());
		setRiskBox(3,3,true,riskDataBean.getStateTwo());
		setRiskBox(4,3,true,riskDataBean.getStateTwo());
		setRiskBox(4,4,true,riskDataBean.getStateTwo());
		setRiskBox(0,2,true,riskDataBean.getStateThree());
		setRiskBox(0,3,true,riskDataBean.getStateThree());
		setRiskBox(0,4,true,riskDataBean.getStateThree());
		setRiskBox(1,3,true,riskDataBean.getStateThree());
		setRiskBox(1,4,true,riskDataBean.getStateThree());
		setRiskBox(2,3,true,riskDataBean.getStateThree());
		setRiskBox(2,4,true,riskDataBean.getStateThree());
		setRiskBox(3,4,true,riskDataBean.getStateThree());
		showTile(4, 0);
		RiskStatesBean riskBean = getRiskState(4, 0);
		if(riskBean !=null){
			// Color.parseColor throws on a null or malformed colour string; the catch keeps the
			// screen open, but because the title text is set first, a bad colour leaves that new
			// title beside the old description and the old riskIndex.
			try{
				riskTitle.setText(riskBean.getTitle());
				riskTitle.setBackgroundColor(Color.parseColor(riskBean.getColor()));
				tvRiskLevel.setText(riskBean.getDescription());
				riskMatrixLevel = riskBean.getTitle();
				riskIndex = riskBean.getRiskIndex();	
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		
		TextView leftLegend = (TextView)findViewById(R.id.tvLeftLegend);
		TextView tvlikelihood = (TextView)findViewById(R.id.tv_likelihood);
		TextView tvrare = (TextView)findViewById(R.id.tv_rare);
		TextView tvunlikely = (TextView)findViewById(R.id.tv_unlikely);
		TextView tvpossible= (TextView)findViewById(R.id.tv_possible);
		TextView tvlike = (TextView)findViewById(R.id.tv_likely);
		TextView tvalmost= (TextView)findViewById(R.id.tv_almost);
		TextView bottomLegend = (TextView)findViewById(R.id.tvBottomLegend);
		TextView tvconsequence = (TextView)findViewById(R.id.tv_consequence);
		TextView tvinsignificant = (TextView)findViewById(R.id.tv_insignificant);
		TextView tvminor = (TextView)findViewById(R.id.tv_minor);
		TextView tvmoderate= (TextView)findViewById(R.id.tv_moderate);
		TextView tvmajor = (TextView)findViewById(R.id.tv_major);
		TextView tvextream= (TextView)findViewById(R.id.tv_extream);
		
		// Each slider bean supplies one name, shown in two views, and five entry labels; the first
		// fills one set of axis views and the second fills the other.
		RiskSliderBean slider1 = riskDataBean.getSliderOne();
		
		leftLegend.setText(slider1.getName());
		tvlikelihood.setText(slider1.getName());
		tvrare.setText(slider1.getEntry1());
		tvunlikely.setText(slider1.getEntry2());
		tvpossible.setText(slider1.getEntry3());
		tvlike.setText(slider1.getEntry4());
		tvalmost.setText(slider1.getEntry5());
		
		RiskSliderBean slider2 = riskDataBean.getSliderTwo();
		
		bottomLegend.setText(slider2.getName());
		tvconsequence.setText(slider2.getName());
		tvinsignificant.setText(slider2.getEntry1());
		tvminor.setText(slider2.getEntry2());
		tvmoderate.setText(slider2.getEntry3());
		tvmajor.setText(slider2.getEntry4());
		tvextream.setText(slider2.getEntry5());
		
	}

	/**
	 * Looks up a tile's two views by building their ids from the coordinates, colours and titles
	 * the tile from riskBean, and shows or hides its riskHide view according to hasText.
	 */
	private void setRiskBox(int row, int col, boolean hasText,RiskStatesBean riskBean) {
		// For row 3, col 1 the names are "riskName31" and "riskHide31"; the layout must define
		// every such id, since getIdentifier returns 0 for an unknown name and the view lookup
		// then gives null.
		final int riskNameResId = getResources().getIdentifier("riskName" + row + col, "id", getPackageName());
		final int riskHideBoxResId = getResources().getIdentifier("riskHide" + row + col, "id", getPackageName());
		TextView riskName = (TextView)findViewById(riskNameResId);
		TextView riskHideBox = (TextView)findViewById(riskHideBoxResId);
		// Unlike the title updates, this parseColor call has no catch, so a bad colour in any
		// state bean stops setScreenControlValues.
		riskName.setBackgroundColor(Color.parseColor(riskBean.getColor()));
		riskName.setText(riskBean.getTitle());
		
		if(hasText){
			riskHideBox.setVisibility(View.VISIBLE);
		}else{
			riskHideBox.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * First makes all 25 riskHide views visible, then sets only the chosen tile's view to GONE, so
	 * exactly one tile differs from the rest after each call.
	 */
	private void showTile(int row, int col) {
		for (int i = 0; i <= 4; i++) {
			for (int j = 0; j <= 4; j++) {
				final int id = getResources().getIdentifier("riskHide" + i + j, "id", getPackageName());
				View vHide = findViewById(id);
				vHide.setVisibility(View.VISIBLE);
			}
		}
		
		final int id = getResources().getIdentifier("riskHide" + row + col, "id", getPackageName());
		View vHide = findViewById(id);
		vHide.setVisibility(View.GONE);
		
	}

	/**
	 * Both listeners use one bucket table: progress 0 to 20 is band 0, 21 to 40 band 1, up to 81
	 * to 100 band 4. The col band is used directly as the tile column, while the row band is
	 * flipped, so tile row = 4 minus the band.
	 */
	private void setSeekbarListners() {
		seekRow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
				row = progress;
				Log.i("seek bar row", ""+progress);
				// Falls back to the bottom-left tile when no range matches
				int seekRow = 4;
				int seekCol = 0;
				// Example: row progress 50 is in 41 to 60, giving tile row 2, and col progress 70
				// is in 61 to 80, giving tile column 3, so getRiskState(2,3) returns state three.
				if (row >= 0 && row <= 20 && col >= 0 && col <= 20) {
					seekRow = 4;
					seekCol = 0;
					
				} else if (row >= 0 && row <= 20 && col > 20 && col <= 40) {
					seekRow = 4;
					seekCol = 1;
					
				} else if (row >= 0 && row <= 20 && col > 40 && col <= 60) {
					seekRow = 4;
					seekCol = 2;
					
				} else if (row >= 0 && row <= 20 && col > 60 && col <= 80) {
					seekRow = 4;
					seekCol = 3;
					
				} else if (row >= 0 && row <= 20 && col > 80 && col <= 100) {
					seekRow = 4;
					seekCol = 4;
					
				} else if (row > 20 && row <= 40 && col >= 0 && col <= 20) {
					seekRow = 3;
					seekCol = 0;
					
				} else if (row > 20 && row <= 40 && col > 20 && col <= 40) {
					seekRow = 3;
					seekCol = 1;
					
				} else if (row > 20 && row <= 40 && col > 40 && col <= 60) {
					seekRow = 3;
					seekCol = 2;
					
				}  else if (row > 20 && row <= 40 && col > 60 && col <= 80) {
					seekRow = 3;
					seekCol = 3;
					
				} else if (row > 20 && row <= 40 && col > 80 && col <= 100) {
					seekRow = 3;
					seekCol = 4;
					
				}else if (row > 40 && row <= 60 && col >= 0 && col <= 20) {
					seekRow = 2;
					seekCol = 0;
					
				} else if (row > 40 && row <= 60 && col > 20 && col <= 40) {
					seekRow = 2;
					seekCol = 1;
					
				} else if (row > 40 && row <= 60 && col > 40 && col <= 60) {
					seekRow = 2;
					seekCol = 2;
					
				} else if (row > 40 && row <= 60 && col > 60 && col <= 80) {
					seekRow = 2;
					seekCol = 3;
					
				} else if (row > 40 && row <= 60 && col > 80 && col <= 100) {
					seekRow = 2;
					seekCol = 4;
					
				}  else if (row > 60 && row <= 80 && col >= 0 && col <= 20) {
					seekRow = 1;
					seekCol = 0;
					
				} else if (row > 60 && row <= 80 && col > 20 && col <= 40) {
					seekRow = 1;
					seekCol = 1;
					
				} else if (row > 60 && row <= 80 && col > 40 && col <= 60) {
					seekRow = 1;
					seekCol = 2;
					
				} else if (row > 60 && row <= 80 && col > 60 && col <= 80) {
					seekRow = 1;
					seekCol = 3;
					
				} else if (row > 60 && row <= 80 && col > 80 && col <= 100) {
					seekRow = 1;
					seekCol = 4;
					
				}  else if (row > 80 && row <= 100 && col >= 0 && col <= 20) {
					seekRow = 0;
					seekCol = 0;
					
				} else if (row > 80 && row <= 100 && col > 20 && col <= 40) {
					seekRow = 0;
					seekCol = 1;
					
				} else if (row > 80 && row <= 100 && col > 40 && col <= 60) {
					seekRow = 0;
					seekCol = 2;
					
				} else if (row > 80 && row <= 100 && col > 60 && col <= 80) {
					seekRow = 0;
					seekCol = 3;
					
				} else if (row > 80 && row <= 100 && col > 80 && col <= 100) {
					seekRow = 0;
					seekCol = 4;
					
				}
				// The title, colour, description, riskMatrixLevel and riskIndex are refreshed on
				// every progress change, including changes made from code, since fromUser is never
				// checked.
				RiskStatesBean riskBean = getRiskState(seekRow, seekCol);
				if(riskBean !=null){
					try{
						riskTitle.setText(riskBean.getTitle());
						riskTitle.setBackgroundColor(Color.parseColor(riskBean.getColor()));
						tvRiskLevel.setText(riskBean.getDescription());
						riskMatrixLevel = riskBean.getTitle();
						riskIndex = riskBean.getRiskIndex();	
					}catch (Exception e){
						e.printStackTrace();
					}
				}
				// Done after the state update so that the highlighted tile is always the one whose
				// state is now displayed.
				showTile(seekRow, seekCol);
			}
		});
		// Mirrors the row listener but stores its progress in col; the bucket table is repeated
		// here, so any change to the ranges or to the tile mapping must be made in both listeners.
		seekCol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
				Log.i("seek bar col", ""+progress);
				// Stored before the mapping so the lookup below uses the new column value together
				// with the last row value the other listener stored.
				col = progress;
				
				// Falls back to the bottom-left tile when no range matches
				int seekRow = 4;
				int seekCol = 0;
				if (row >= 0 && row <= 20 && col >= 0 && col <= 20) {
					seekRow = 4;
					seekCol = 0;
					
				} else if (row >= 0 && row <= 20 && col > 20 && col <= 40) {
					seekRow = 4;
					seekCol = 1;
					
				} else if (row >= 0 && row <= 20 && col > 40 && col <= 60) {
					seekRow = 4;
					seekCol = 2;
					
				} else if (row >= 0 && row <= 20 && col > 60 && col <= 80) {
					seekRow = 4;
					seekCol = 3;
					
				} else if (row >= 0 && row <= 20 && col > 80 && col <= 100) {
					seekRow = 4;
					seekCol = 4;
					
				} else if (row > 20 && row <= 40 && col >= 0 && col <= 20) {
					seekRow = 3;
					seekCol = 0;
					
				} else if (row > 20 && row <= 40 && col > 20 && col <= 40) {
					seekRow = 3;
					seekCol = 1;
					
				} else if (row > 20 && row <= 40 && col > 40 && col <= 60) {
					seekRow = 3;
					seekCol = 2;
					
				}  else if (row > 20 && row <= 40 && col > 60 && col <= 80) {
					seekRow = 3;
					seekCol = 3;
					
				} else if (row > 20 && row <= 40 && col > 80 && col <= 100) {
					seekRow = 3;
					seekCol = 4;
					
				}else if (row > 40 && row <= 60 && col >= 0 && col <= 20) {
					seekRow = 2;
					seekCol = 0;
					
				} else if (row > 40 && row <= 60 && col > 20 && col <= 40) {
					seekRow = 2;
					seekCol = 1;
					
				} else if (row > 40 && row <= 60 && col > 40 && col <= 60) {
					seekRow = 2;
					seekCol = 2;
					
				} else if (row > 40 && row <= 60 && col > 60 && col <= 80) {
					seekRow = 2;
					seekCol = 3;
					
				} else if (row > 40 && row <= 60 && col > 80 && col <= 100) {
					seekRow = 2;
					seekCol = 4;
					
				}  else if (row > 60 && row <= 80 && col >= 0 && col <= 20) {
					seekRow = 1;
					seekCol = 0;
					
				} else if (row > 60 && row <= 80 && col > 20 && col <= 40) {
					seekRow = 1;
					seekCol = 1;
					
				} else if (row > 60 && row <= 80 && col > 40 && col <= 60) {
					seekRow = 1;
					seekCol = 2;
					
				} else if (row > 60 && row <= 80 && col > 60 && col <= 80) {
					seekRow = 1;
					seekCol = 3;
					
				} else if (row > 60 && row <= 80 && col > 80 && col <= 100) {
					seekRow = 1;
					seekCol = 4;
					
				}  else if (row > 80 && row <= 100 && col >= 0 && col <= 20) {
					seekRow = 0;
					seekCol = 0;
					
				} else if (row > 80 && row <= 100 && col > 20 && col <= 40) {
					seekRow = 0;
					seekCol = 1;
					
				} else if (row > 80 && row <= 100 && col > 40 && col <= 60) {
					seekRow = 0;
					seekCol = 2;
					
				} else if (row > 80 && row <= 100 && col > 60 && col <= 80) {
					seekRow = 0;
					seekCol = 3;
					
				} else if (row > 80 && row <= 100 && col > 80 && col <= 100) {
					seekRow = 0;
					seekCol = 4;
					
				}
				// Same refresh as in the row listener, with the same partial update if parsing the
				// colour fails after the title is set.
				RiskStatesBean riskBean = getRiskState(seekRow, seekCol);
				if(riskBean !=null){
					try{
						riskTitle.setText(riskBean.getTitle());
						riskTitle.setBackgroundColor(Color.parseColor(riskBean.getColor()));
						tvRiskLevel.setText(riskBean.getDescription());
						riskMatrixLevel = riskBean.getTitle();
						riskIndex = riskBean.getRiskIndex();	
					}catch (Exception e){
						e.printStackTrace();
					}
				}
				showTile(seekRow, seekCol);
			}
		});
	}

}
