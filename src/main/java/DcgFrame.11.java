import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class DcgFrame extends JFrame implements ActionListener, MouseListener, KeyListener {

	private JMenuItem vCKItm;
	private JMenuItem sumItm;
	
	// 探す
	private JTextField fndNam1, fndNam2;
	private JCheckBox selCstChk, selKaiChk, selGenChk, selKadChk, selBnsChk, selLocChk;
	private JTextField selCstVal, selKaiVal, selGenVal, selKadVal, selBnsVal;
	private JRadioButton selCstLT, selCstEQ, selCstGT;
	private JRadioButton selKaiLT, selKaiEQ, selKaiGT;
	private JRadioButton selGenLT, selGenEQ, selGenGT;
	private JRadioButton selKadLT, selKadEQ, selKadGT;
	private JRadioButton selBnsLT, selBnsEQ, selBnsGT;
	private JRadioButton selLocGAK, selLocMAJ;
	
	
	private final String[] number = {"０","１","２","３","４","５","６","７","８","９","10"};
	
	private int[] tPtr, nPtr; // 時計or日記カード一覧　が初期状態のとき(追加分も含めた)何番目のカードを指すかを保持する
	private int[] tView, nView; // 時計or日記カード一覧　に表示中のカードが何番目のカードを指すかを保持する
	private static int tMax, nMax, tvMax, nvMax, tbMax, nbMax, tbvMax, nbvMax;
	
	private static int mode; // 1ならロゴ4以外乗り込み禁止, 2ならサイロク未設定かつシリーズ4未満は乗り込み禁止, 3なら乗り込み制限なし
	private static TokeiCard[] tokei;
	private static NikkiCard[] nikki;
	private static Card[] side;
	private static int t, s, n;

	
	private JList tDekLst;
	private JList sDekLst;
	private JList nDekLst;

	private JList tCrdLst;
	private JList nCrdLst;

	/**
	 * コスト・解決ポイント・元気ポイントの条件で時計カード一覧を絞り込み、setTokeiCardListを呼び出す
	 */
	private void findTokeiList() {

		int cost = -1;
		int kaiketu = -1;
		int genki = -1;
		int errFlag = 0;

		StringBuffer errBuf = new StringBuffer();
		// -1 means "no filter". Bad input only switches that one condition off, and the other
		// conditions still apply.
		if ( selCstChk.isSelected() ) {
			try {
				cost = Integer.parseInt(selCstVal.getText());
				if ( cost < 0 ) {
					errBuf.append("コストは0以上の値を指定してください\n");
					cost = -1;
					errFlag = 1;
				}
			} catch ( NumberFormatException x ) {
				errBuf.append("コストの値が正しくありません\n");
				cost = -1;
				errFlag = 1;
			}
		}
		if ( selKaiChk.isSelected() ) {
			try {
				kaiketu = Integer.parseInt(selKaiVal.getText());
				if ( kaiketu < 0 ) {
					errBuf.append("解決ポイントは0以上の値を指定してください\n");
					kaiketu = -1;
					errFlag = 1;
				}
			} catch ( NumberFormatException x ) {
				errBuf.append("解決ポイントの値が正しくありません\n");
				kaiketu = -1;
				errFlag = 1;
			}
		}
		if ( selGenChk.isSelected() ) {
			try {
				genki = Integer.parseInt(selGenVal.getText());
				if ( genki < 0 ) {
					errBuf.append("元気ポイントは0以上の値を指定してください\n");
					genki = -1;
					errFlag = 1;
				}
			} catch ( NumberFormatException x ) {
				errBuf.append("元気ポイントの値が正しくありません\n");
				genki = -1;
				errFlag = 1;
			}
		}

		tvMax = 0;
		tbvMax = 0;

		for ( int i = 0; i < tMax; i++ ) {

			TokeiCard crd = (TokeiCard)(DeckMaker.tokei.get(tPtr[i]));
			boolean isFound = true;
			if ( cost >= 0 ) {
				// LT and GT are inclusive. For example, cost 3 with LT keeps costs 0 to 3, and
				// with GT keeps 3 and above.
				if ( selCstEQ.isSelected() && crd.getCost() != cost ) {
					isFound = false;
				} else if ( selCstLT.isSelected() && crd.getCost() > cost ) {
					isFound = false;
				} else if ( selCstGT.isSelected() && crd.getCost() < cost ) {
					isFound = false;
				}
			}
			// The solve and energy filters apply only to type 'C' cards. Other types pass these
			// two checks whatever their values.
			if (( crd.getType() == 'C' ) && ( kaiketu >= 0 )) {
				if ( selKaiEQ.isSelected() && crd.getKaiketu() != kaiketu ) {
					isFound = false;
				} else if ( selKaiLT.isSelected() && crd.getKaiketu() > kaiketu ) {
					isFound = false;
				} else if ( selKaiGT.isSelected() && crd.getKaiketu() < kaiketu ) {
					isFound = false;
				}
			}
			if (( crd.getType() == 'C' ) && ( genki >= 0 )) {
				if ( selGenEQ.isSelected() && crd.getGenki() != genki ) {
					isFound = false;
				} else if ( selGenLT.isSelected() && crd.getGenki() > genki ) {
					isFound = false;
				} else if ( selGenGT.isSelected() && crd.getGenki() < genki ) {
					isFound = false;
				}
			}
			
			if ( isFound ) {
				tView[tvMax] = tPtr[i];
				tvMax ++;
				
				// tbMax counts the leading entries of tPtr that get the ☆ mark. The filter keeps
				// tPtr's order, so the survivors from that block stay at the front of tView, and
				// tbvMax is how many of them there are.
				if( i < tbMax ) {
					tbvMax ++;
				}
			}
		}

		// The list is rebuilt before the error dialog, so the user sees the partly filtered result
		// behind it.
		setTokeiCardList(true);
		
		if ( errFlag != 0 ) {
			JOptionPane.showMessageDialog(this, errBuf.toString(), "エラー", JOptionPane.ERROR_MESSAGE);
		}

	}
	
	/**
	 * 日数・ごほうびポイント・場所の条件で日記カード一覧を絞り込み、setNikkiCardListを呼び出す
	 */
	private void findNikkiList() {

		int nissuu = -1;
		int bonus = -1;
		int locate = -1;
		int errFlag = 0;
		StringBuffer errBuf = new StringBuffer();
		if ( selKadChk.isSelected() ) {
			try {
				nissuu = Integer.parseInt(selKadVal.getText());
				// The day count must be at least 1, unlike the other values, which may be 0.
				if ( nissuu < 1 ) {
					errBuf.append("日数は1以上の値を指定してください\n");
					nissuu = -1;
					errFlag = 1;
				}
			} catch ( NumberFormatException x ) {
				errBuf.append("日数の値が正しくありません\n");
				nissuu = -1;
				errFlag = 1;
			}
		}
		if ( selBnsChk.isSelected() ) {
			try {
				bonus = Integer.parseInt(selBnsVal.getText());
				if ( bonus < 0 ) {
					errBuf.append("ごほうびポイントは0以上の値を指定してください\n");
					bonus = -1;
					errFlag = 1;
				}
			} catch ( NumberFormatException x ) {
				errBuf.append("ごほうびポイントの値が正しくありません\n");
				bonus = -1;
				errFlag = 1;
			}
		}
		if ( selLocChk.isSelected() ) {
			locate = selLocGAK.isSelected() ? 1:0; // selLocGAKを選択している場合1,していない場合0
		}

		nvMax = 0;
		nbvMax = 0;

		for ( int i = 0; i < nMax; i++ ) {

			NikkiCard crd = (NikkiCard)(DeckMaker.nikki.get(nPtr[i]));

			boolean isFound = true;
			if ( nissuu >= 0 ) {
				if ( selKadEQ.isSelected() && crd.getNissuu() != nissuu ) {
					isFound = false;
				} else if ( selKadLT.isSelected() && crd.getNissuu() > nissuu ) {
					isFound = false;
				} else if ( selKadGT.isSelected() && crd.getNissuu() < nissuu ) {
					isFound = false;
				}
			}
			if (( crd.getType() == 'H' ) && ( bonus >= 0 )) {
				if ( selBnsEQ.isSelected() && crd.getBonus() != bonus ) {
					isFound = false;
				} else if ( selBnsLT.isSelected() && crd.getBonus() > bonus ) {
					isFound = false;
				} else if ( selBnsGT.isSelected() && crd.getBonus() < bonus ) {
					isFound = false;
				}
			}
			// locate only signals that the filter is on. The radio buttons themselves decide which
			// side is kept.
			if (( crd.getType() == 'H' ) && ( locate >= 0 )) {
				if ( selLocGAK.isSelected() && crd.getLocate() == false ) {
					isFound = false;
				} else if ( selLocMAJ.isSelected() && crd.getLocate() == true ) {
					isFound = false;
				}
			}
			
			if ( isFound ) {
				nView[nvMax] = nPtr[i];
				nvMax ++;
				
				// Same rule as the clock list: the first nbMax entries of nPtr are the marked
				// block, and nbvMax counts how many of them pass the filter.
				if( i < nbMax ) {
					nbvMax ++;
				}
			}
		}

		setNikkiCardList(true);

		if ( errFlag != 0 ) {
			JOptionPane.showMessageDialog(this, errBuf.toString(), "エラー", JOptionPane.ERROR_MESSAGE);
		}

	}
	
	private void setTokeiCardList(boolean isSetFoc) {
		String[] str = new String[tvMax];
		for (int i = 0; i < tvMax; i++) {
			StringBuffer strBuf = new StringBuffer(" ");
			TokeiCard crd = (TokeiCard)(DeckMaker.tokei.get(tView[i]));
			strBuf.append(crd.getNo().trim());
			strBuf.append(" ");
			if ( vCKItm.isSelected() ) {
				// getCost must be within 0 to 10, the range of the number table.
				strBuf.append(number[crd.getCost()]);
				strBuf.append(" ");
			}
			strBuf.append(crd.getName().replaceAll("Y", "♥"));
			// Only the first tbvMax rows get the ☆, which relies on findTokeiList putting the
			// marked cards at the front of tView.
			if ( i < tbvMax) strBuf.append("\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u2606");
			
			str[i] = strBuf.toString();
		}
		tCrdLst.setListData(str);
		// The first row is selected only on request and only when something matched.
		if (tvMax > 0 && isSetFoc) {
			tCrdLst.setSelectedIndex(0);
			tCrdLst.ensureIndexIsVisible(0);
		}
	}

	private void setNikkiCardList(boolean isSetFoc) {
		String[] str = new String[nvMax];
		for (int i = 0; i < nvMax; i++) {
			StringBuffer strBuf = new StringBuffer(" ");
			NikkiCard crd = (NikkiCard)(DeckMaker.nikki.get(nView[i]));
			strBuf.append(crd.getNo().trim());
			strBuf.append(" ");
			if ( vCKItm.isSelected() ) {
				// getNissuu must be within 0 to 10, the range of the number table.
				strBuf.append(number[crd.getNissuu()]);
				strBuf.append(" ");
			}
			strBuf.append(crd.getName());
			if ( i < nbvMax) strBuf.append("\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u2606");
			
			str[i] = strBuf.toString();
		}
		nCrdLst.setListData(str);
		if (nvMax > 0 && isSetFoc) {
			nCrdLst.setSelectedIndex(0);
			nCrdLst.ensureIndexIsVisible(0);
		}
	}

	private void resetFTokeiList() {
		fndNam1.setText("");
		resetTokeiCardList();
	}
	
	private void resetFNikkiList() {
		fndNam2.setText("");
		resetNikkiCardList();
	}
	
	/**
	 * Unchecks and disables every condition, then refilters, which lists every card in tPtr.
	 */
	private void resetTokeiCardList(){
		selCstChk.setSelected(false);
		selKaiChk.setSelected(false);
		selGenChk.setSelected(false);
		selCstVal.setBackground(Color.lightGray);
		selCstVal.setEnabled(false);
		selCstLT.setEnabled(false);
		selCstEQ.setEnabled(false);
		selCstGT.setEnabled(false);
		selKaiVal.setBackground(Color.lightGray);
		selKaiVal.setEnabled(false);
		selKaiLT.setEnabled(false);
		selKaiEQ.setEnabled(false);
		selKaiGT.setEnabled(false);
		selGenVal.setBackground(Color.lightGray);
		selGenVal.setEnabled(false);
		selGenLT.setEnabled(false);
		selGenEQ.setEnabled(false);
		selGenGT.setEnabled(false);
		findTokeiList();
	}
	
	/**
	 * Unchecks and disables every condition, then refilters, which lists every card in nPtr.
	 */
	private void resetNikkiCardList() {
		selKadChk.setSelected(false);
		selBnsChk.setSelected(false);
		selLocChk.setSelected(false);
		selKadVal.setBackground(Color.lightGray);
		selKadVal.setEnabled(false);
		selKadLT.setEnabled(false);
		selKadEQ.setEnabled(false);
		selKadGT.setEnabled(false);
		selBnsVal.setBackground(Color.lightGray);
		selBnsVal.setEnabled(false);
		selBnsLT.setEnabled(false);
		selBnsEQ.setEnabled(false);
		selBnsGT.setEnabled(false);
		selLocGAK.setEnabled(false);
		selLocMAJ.setEnabled(false);
		findNikkiList();
	}
	
	private void setTDeckFocus(int j) {
		// indexToLocation is null for rows that are not in the list, so this steps back to the
		// last existing row, for example after a removal. When j reaches 0 it still selects row 0.
		while ( tDekLst.indexToLocation(j) == null && j > 0 ) {
			j--;
		}
		tDekLst.setSelectedIndex(j);
		tDekLst.ensureIndexIsVisible(j);
	}

	private void setSDeckFocus(int j) {
		while ( sDekLst.indexToLocation(j) == null && j > 0 ) {
			j--;
		}
		sDekLst.setSelectedIndex(j);
		sDekLst.ensureIndexIsVisible(j);
	}

	private void setNDeckFocus(int j) {
		while ( nDekLst.indexToLocation(j) == null && j > 0 ) {
			j--;
		}
		nDekLst.setSelectedIndex(j);
		nDekLst.ensureIndexIsVisible(j);
	}

	/**
	 * Returns how many more copies may be added, counted by reference across the side deck and the
	 * card's own main deck. For example, a limit of 3 with one copy in side and one in tokei gives
	 * 1. Mode 3 returns 1 without counting. A blocked card gives -1.
	 */
	private int getInDeck(Card crd) {
		if ( mode == 3 ) return 1;

		if ( mode == 1 ) {
			// ロゴ4以外乗り込み制限
			if ( crd.getLogo() != 4 ) return -1;
		} else if ( mode == 2 ) {
			// サイロク未設定かつシリーズ4未満は乗り込み制限
			if ( crd.getSairoku() == false && crd.getSeries() < 4 ) return -1;
		}

		int num = 0;
		for ( int j = 0; j < s; j++ ) {
			if ( side[j] == crd ) num++;
		}
		if ( crd.isTokei() ) {
			for ( int j = 0; j < t; j++ ) {
				if (tokei[j] == crd) num++;
			}
		} else {
			for ( int j = 0; j < n; j++ ) {
				if (nikki[j] == crd) num++;
			}
		}
		return crd.getLimit() - num;
	}

	private int getLocateDeckT(Card crd) {
		if ( sumItm.isSelected() == true ) {
			// 集約
			int j = 0;
			// Aggregated view: consecutive identical cards share one row, so j counts runs up to
			// the card. For example, A,A,B,C,C puts C on row 2. This relies on copies of a card
			// sitting next to each other.
			TokeiCard lastCrd = tokei[0];
			for (int k = 0; k < t; k++) {
				if (lastCrd != tokei[k]) {
					lastCrd = tokei[k];
					j++;
				}
				if (tokei[k] == crd) {
					return j;
				}
			}
		}
		else {
			// 非集約
			int j = 0;
			// Non-aggregated view: returns the index of the last copy in the first run of the
			// card. For example, A,A,B gives 1 for A. Returns -1 when the card is absent.
			while (tokei[j] != crd && j < t) {
				j++;
			}
			if (j < t) {
				while (tokei[j] == crd && j < t) {
					j++;
				}
				return j - 1;
			}
		}
		return -1;
	}

	private int getLocateDeckS(Card crd) {
		if ( sumItm.isSelected() == true ) {
			// 集約
			int j = 0;
			Card lastCrd = side[0];
			for (int k = 0; k < s; k++) {
				if (lastCrd != side[k]) {
					lastCrd = side[k];
					j++;
				}
				if (side[k] == crd) {
					return j;
				}
			}
		}
		else {
			// 非集約
			int j = 0;
			while (side[j] != crd && j < s) {
				j++;
			}
			if (j < s) {
				while (side[j] == crd && j < s) {
					j++;
				}
				return j - 1;
			}
		}
		return -1;
	}

	private int getLocateDeckN(Card crd) {
		if ( sumItm.isSelected() == true ) {
			// 集約
			int j = 0;
			NikkiCard lastCrd = nikki[0];
			for (int k = 0; k < n; k++) {
				if (lastCrd != nikki[k]) {
					lastCrd = nikki[k];
					j++;
				}
				if (nikki[k] == crd) {
					return j;
				}
			}
		}
		else {
			// 非集約
			int j = 0;
			while (nikki[j] != crd && j < n) {
				j++;
			}
			if (j < n) {
				while (nikki[j] == crd && j < n) {
					j++;
				}
				return j - 1;
			}
		}
		return -1;
	}

}
