/*
 * Builds a modal deck-check dialog that copies the clock (tokei), diary (nikki) and side cards
 * into shared static state and turns them into a text report. The constructor calls getReport with
 * the deck mode to tally card types, cost, character, day and location figures, an opening-hand
 * accident rate and regulation warnings, then shows the report one line per row. The draw-test
 * button calls drawTest, which shuffles both decks into display arrays, and grows the dialog to
 * show them. Double-clicking a shuffled row, or pressing Enter on it, opens the detail dialog for
 * the card at that same index.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Random;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

// DcgChkDialog クラス(ドロー＆ルールチェック)
/*****************************************************************************************************/
public class DcgChkDialog extends JDialog  implements ActionListener,MouseListener,KeyListener {

	// 定数
	private Insets ins ;
	/**
	 * Content size of the dialog without window insets; addNotify adds the insets, and the draw
	 * test adds 214 pixels of height for the lower panel.
	 */
	private final int width = 400;
	private final int height = 180;
	
	// 時計・日記カードの枚数とサイドカードを保持
	private static int tokeiCount, nikkiCount, sideCount ;
	/**
	 * Static, so every instance shares these lists and counts; building a new dialog replaces what
	 * the handlers of an older one read.
	 */
	private static ArrayList tokei, nikki, side ;
	/**
	 * Both are copied from the caller: cost[i] is the number of characters at cost i and day[j]
	 * the number of diary cards for day j + 1, as the report labels them.
	 */
	private static int[] cost, day ; // コスト別積算数，日数別積算数
	/**
	 * Filled by drawTest in shuffled order; index x here matches row x of the matching list, which
	 * the click and Enter handlers rely on.
	 */
	private static TokeiCard[] tokeiD ; // ダイアログ表示用配列
	private static NikkiCard[] nikkiD ;

	// メインパネル
    private JPanel mainPnl ;
	
	// コンテンツパネル
	private JPanel chkPnl1, chkPnl2, chkPnl3, chkPnl3L, chkPnl3R ;
	
	// ボタン
	private JButton drawBtn, closeBtn ;
	
	// 表示状態測定フラグ
	private boolean drawn ;
	
	// ドロー展開エリア
	private JList tDrwLst, nDrwLst ;
	/**
	 * Scroll pane for the report list, which stays in the top panel both before and after a draw.
	 */
	private JScrollPane resultScl, chkDrwTScl, chkDrwNScl ;
	
	// ダブルクリック時のCard詳細ダイアログ
	private DcgInfoDialog cardDlg ;
	
	// 親ウィンドウ
	private Frame owner ;
		
	/*************************************************************************************************/
	public DcgChkDialog ( Frame f, int mode, TokeiCard[] tc, NikkiCard[] nc, Card[] s, int[] c, int[] d ) {
	
		// The owner is kept so addNotify can position the dialog against it, and drawn starts
		// false so the first draw test resizes the window.
		super( f ) ;
		owner = f ;
		drawn = false ;
		
		// 時計・日記カードの枚数を保持
		tokei = new ArrayList( 1 );
		nikki = new ArrayList( 1 );
		side = new ArrayList( 1 );
		tokeiCount = 0 ;
		// Each loop reads up to the first null, or to the array's end for a full deck.
		while( tokeiCount < tc.length && tc[tokeiCount] != null ) {
			tokei.add ( tc[tokeiCount] );
			tokeiCount++ ;
		}
		nikkiCount = 0 ;
		while( nikkiCount < nc.length && nc[nikkiCount] != null ) {
			nikki.add ( nc[nikkiCount] );
			nikkiCount++ ;
		}
		sideCount = 0 ;
		while( sideCount < s.length && s[sideCount] != null ) {
			side.add ( s[sideCount] );
			sideCount++ ;
		}
		
		// 引数チェック作業用配列の作成とコピー
		tokeiD = new TokeiCard[ tokeiCount ] ;
		nikkiD = new NikkiCard[ nikkiCount ] ;
		cost = new int[ c.length ] ;
		day = new int[ d.length ] ;
		// Element-by-element copies, so later changes to the caller's arrays do not change this
		// report.
		for ( int i = 0 ; i < cost.length ; i++ ) {
			cost[i] = c[i] ;
		}
		for ( int i = 0 ; i < day.length ; i++ ) {
			day[i] = d[i] ;
		}

		// ウィンドウ標準設定
		setResizable ( false );
		// Modal, so the caller's code waits until this dialog is disposed.
		setModal( true ) ;
		setDefaultCloseOperation( DISPOSE_ON_CLOSE );
		getContentPane().setBackground( Color.lightGray );

		// ヘッダ部分
		switch ( mode ) {
			// Modes 0 to 3 select the constructed, limited constructed, sealed and unrestricted
			// titles; getReport uses the same values to choose its rule checks, and any other
			// value leaves the title unset.
			case 0: setTitle( "どれみCGCデッキメーカー デッキチェック【構築戦用】" );
									break ;
			case 1: setTitle( "どれみCGCデッキメーカー デッキチェック【限定構築戦用】" );
									break ;
			case 2: setTitle( "どれみCGCデッキメーカー デッキチェック【シールド戦用】" );
									break ;
			case 3: setTitle( "どれみCGCデッキメーカー デッキチェック【デッキ制限なし】" );
									break ;
		}

		
		// 上パネルタイトル
		chkPnl1 = new JPanel( ) ;
		chkPnl1.setPreferredSize( new Dimension( width, 148 ) ) ;
		resultScl = new JScrollPane( ) ;
		resultScl.setPreferredSize( new Dimension( 392, 140 ) ) ;
		JList report = new JList( ) ;
		report.setFont( new Font( DeckMaker.fontName, Font.PLAIN, 12) ) ;
		resultScl.getViewport().setView( report );
		resultScl.getHorizontalScrollBar().setFocusable( false ) ;
		resultScl.getVerticalScrollBar().setFocusable( false ) ;
		chkPnl1.add(resultScl);


		// 中パネルボタン
		chkPnl2 = new JPanel( ) ;
		chkPnl2.setPreferredSize( new Dimension( width, 32 ) ) ;
		closeBtn = new JButton( "閉じる" );
		drawBtn = new JButton( "ドローテスト" );
		chkPnl2.add( closeBtn );
		chkPnl2.add( drawBtn );
		closeBtn.addActionListener( this );
		drawBtn.addActionListener( this );
		
		// 下パネル ドローテスト欄
		chkPnl3 = new JPanel( new GridLayout( 1, 2 ) ) ;
		chkPnl3.setPreferredSize( new Dimension( width, 214 ) ) ;
		// 左側 時計デッキ
		chkPnl3L = new JPanel( ) ;
		chkPnl3L.setPreferredSize( new Dimension( 200, 214 ) ) ;
		chkPnl3R = new JPanel( ) ;
		chkPnl3R.setPreferredSize( new Dimension( 200, 214 ) ) ;
		// Both lists start empty, so getSelectedIndex returns -1 and the handlers do nothing
		// before a draw.
		tDrwLst = new JList( new String[] { } ) ;
		tDrwLst.setFont( new Font( DeckMaker.fontName, Font.PLAIN, 12) ) ;
		tDrwLst.addMouseListener( this ) ;
		tDrwLst.addKeyListener( this ) ;
		chkDrwTScl = new JScrollPane( ) ;
		chkDrwTScl.setPreferredSize( new Dimension( 192, 183 ) ) ;
		chkDrwTScl.getViewport().setView( tDrwLst );
		chkDrwTScl.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER ) ;
		chkDrwTScl.getVerticalScrollBar().setFocusable( false ) ;
		JLabel tDLRab = new JLabel( "時計デッキ" ) ;
		chkPnl3L.add( tDLRab ) ;
		chkPnl3L.add( chkDrwTScl ) ;
		// 右側 日記デッキ
		nDrwLst = new JList( new String[] { } ) ;
		nDrwLst.setFont( new Font( DeckMaker.fontName, Font.PLAIN, 12) ) ;
		nDrwLst.addMouseListener( this ) ;
		nDrwLst.addKeyListener( this ) ;
		chkDrwNScl = new JScrollPane( ) ;
		chkDrwNScl.setPreferredSize( new Dimension( 192, 183 ) ) ;
		chkDrwNScl.getViewport().setView( nDrwLst );
		chkDrwNScl.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER ) ;
		chkDrwNScl.getVerticalScrollBar().setFocusable( false ) ;
		JLabel nDLRab = new JLabel( "日記デッキ" ) ;
		chkPnl3R.add( nDLRab ) ;
		chkPnl3R.add( chkDrwNScl ) ;
		
		// 左右のパネルを下パネルに配置
		chkPnl3.add( chkPnl3L );
		chkPnl3.add( chkPnl3R );
		
		// 測定結果配列の作成
		String rst = this.getReport( mode ) ;
		// Delimiters are not returned, so back-to-back newlines produce no empty row; the report
		// writes " \n" instead, and that lone space becomes a visible blank row.
		StringTokenizer st = new StringTokenizer( rst,"\n",false ) ;
		String[] strAry = new String[ st.countTokens() ] ;
		int s_pos = 0 ;
		while ( st.hasMoreTokens() ) {
			strAry[s_pos] = st.nextToken() ;
			s_pos++ ;
		}
		report.setListData( strAry );
		
		// コンテンツパネル
		mainPnl = new JPanel( ) ;
		mainPnl.setPreferredSize( new Dimension( width, height ) ) ;
		mainPnl.setLayout( new java.awt.BorderLayout(0,0));
		mainPnl.add( chkPnl1, java.awt.BorderLayout.NORTH );
		mainPnl.add( chkPnl2, java.awt.BorderLayout.CENTER );
		setContentPane( mainPnl );
		pack();
		closeBtn.grabFocus();
		
		// 詳細ダイアログの作成
		cardDlg = new DcgInfoDialog( this ) ;
		
	}
	// コンストラクタ終了

	/**********************************************************/
	/* 　表示・中央配置メソッド　　　　　　　　　　　　　　　　　 */
	/**********************************************************/
	public void addNotify( ) {
		// The insets are known only once the native peer exists, so they are read after
		// super.addNotify.
		super.addNotify( ) ;
		ins = this.getInsets( ) ;
		this.validate( ) ;
		// The window is centred while it is 100 pixels taller, then shrunk with the same top-left
		// corner, so the final dialog sits 50 pixels above the owner's centre.
		this.setSize( width + ins.left + ins.right, height + ins.top + ins.bottom + 100 ) ;
		this.setLocationRelativeTo( owner ) ;
		this.setSize( width + ins.left + ins.right, height + ins.top + ins.bottom ) ;
	}
	

	/**********************************************************/
	/* イベントの実行メソッド　　　　　　　　　　　　　　　　　　　*/
	/**********************************************************/
	public void actionPerformed( ActionEvent e ) {
		
				 //============================================
				 //   「閉じる」イベント
				 //============================================
				 if ( e.getSource( ) == this.closeBtn ) {
				 	// 閉じる
					this.dispose( ) ;

				 }
				 //============================================
				 //   ドローテストイベント
				 //============================================
				 else if ( e.getSource( ) == this.drawBtn ) {
					// Only the first draw sets this size; later draws reshuffle into the same
					// layout, and pack then sets the final size.
					if ( !drawn ) { // ドロー前はここでリサイズ
						drawn = true ;
						this.setSize( width, height + 214 );
					}
					// デッキとダイアログの描画
					drawTest( ) ;
					// 下作業用パネル変更
					this.getContentPane( ).remove( mainPnl );
					
					// A new panel is built on every click, with the lower panel in SOUTH, and it
					// replaces the old one as the content pane.
					mainPnl = new JPanel( ) ;
					mainPnl.setPreferredSize( new Dimension( width, height + 214 ) ) ;
					mainPnl.setLayout( new java.awt.BorderLayout(0,0));
					mainPnl.add( chkPnl1, java.awt.BorderLayout.NORTH );
					mainPnl.add( chkPnl2, java.awt.BorderLayout.CENTER );
					mainPnl.add( chkPnl3, java.awt.BorderLayout.SOUTH );
					setContentPane( mainPnl );
					pack();
					closeBtn.grabFocus();

					
				 }
				
	}
	// actionPrformed() メソッド 終了
	

	/***********************************************************/
	/* private String getReport( int )　　　　　　　　　　　　　　*/
	/* 取得した時計・日記カードを基に統計・デッキレギュレーション  */
	/* をチェックする。結果のレポートは String で返す　　　　    */
	/***********************************************************/
	private String getReport( int mode ) {
		
		// Rows are separated by "\n"; hasWarn records whether any rule check added a warning, and
		// the last line of the report depends on it.
		StringBuffer rptBuff = new StringBuffer() ;// レポート用文字列バッファ
		boolean hasWarn = false ;	// レギュレーション違反エラー
		
		// 時計カードの枚数統計
		int charCount = 0 ;
		int itemCount = 0 ;
		int magicCount = 0 ;
		// Types other than 'C', 'I' and 'M' still count toward tokeiCount but toward none of the
		// three totals.
		for ( int i = 0 ; i < tokeiCount ; i++ ) {
			switch ( ((Card)tokei.get(i)).getType() ) {
				case 'C' : charCount++ ; break ;
				case 'I' : itemCount++ ; break ;
				case 'M' : magicCount++ ; break ;
			}
		}
		rptBuff.append( "〔時計デッキ〕 " )
		.append( tokeiCount ).append( "枚中\n　" )
		.append( "キャラクター：" ).append( charCount ).append( "／アイテム：" ).append( itemCount ).append( "／ＭＡＨＯ：" ).append( magicCount ).append( "\n" ) ;
		
		// 日記カードの統計
		int happenCount = 0 ;
		int opCount = 0 ;
		// These totals are written to the report only later, after the clock statistics; types
		// other than 'O' and 'H' are not counted.
		for ( int i = 0 ; i < nikkiCount ; i++ ) {
			switch ( ((Card)nikki.get(i)).getType() ) {
				case 'O' : opCount++ ; break ;
				case 'H' : happenCount++ ; break ;
			}
		}
		
		// コスト別統計（キャラクターが1枚以上）
		if ( charCount > 0 ) {
			// キャラ別積算数統計用
			final String[] LBL = { "どれみ：", "はづき：", "あいこ：", "おんぷ：",
									"ももこ：", "ハナ：", "りずむ：", "その他：" } ;
			// Index x of attr matches LBL[x] and the index passed to getCharAtr; one card may
			// count toward several characters.
			int[] attr = new int[ LBL.length ] ;
			
			rptBuff.append( "キャラクターコスト分布\n　" ) ;
			// Trailing zero costs are cut off, and every cost up to the highest non-zero one is
			// printed, zeros included. For example, cost {3,0,5,0} gives l = 2 and prints costs 0,
			// 1 and 2.
			int l = cost.length - 1 ;
			while ( l >= 0 && cost[l] == 0 ) { l-- ; } // 0の配列保有数をチェック
			int j = 0 ; // カウンタ
			for ( j = 0 ; j < l ; ++j ) {
				rptBuff.append( j ).append( "コスト：" )
				.append( cost[j] ).append( "／" ) ;
			}
			// The last cost is written outside the loop so it ends with a newline and not a
			// separator.
			rptBuff.append( j ).append( "コスト：" )
			.append( cost[j] ).append( "\n" ) ;
	
			// キャラクター別属性統計
			// キャラクターの属性統計を取得
			rptBuff.append( "キャラクター別分布\n　" ) ;
			for ( int x = 0 ; x < attr.length ; x++ ) {
				attr[ x ] = 0 ;
			}
			// Only cards of type 'C' are counted, and only for the character flags they have set.
			for ( int i = 0 ; i < tokeiCount ; i++ ) {
				TokeiCard tc = (TokeiCard)tokei.get( i );
				for ( int x = 0 ; x < attr.length ; x++ ) {
					if ( tc.getType() == 'C' && tc.getCharAtr( x ) ) {
						attr[x]++ ;
					}
				}
			}
			int last = attr.length - 1 ;
			while ( last >= 0 && attr[last] == 0 ) { last-- ; } // 0の要素をチェック
			// Unlike the cost line, zero counts before the last non-zero character are skipped;
			// the last element is written after the loop with a newline.
			for ( j = 0 ; j < last ; ++j ) {
				if ( attr[j] != 0 ) {
					rptBuff.append( LBL[j] ).append( attr[j] ).append( "／" ) ;	
				}
			}
			rptBuff.append( LBL[j] ).append( attr[j] ).append( "\n" ) ;
			
			// 「見習い服キャラクターの積算
			rptBuff.append( "見習い服キャラクター分布\n　" ) ;
			for ( int x = 0 ; x < attr.length ; x++ ) {
				attr[ x ] = 0 ;
			}
			int mCount = 0 ;
			for ( int i = 0 ; i < tokeiCount ; i++ ) {
				TokeiCard tc = (TokeiCard)tokei.get( i );
				// A character counts here when its name contains the substring 見習い服 (apprentice
				// outfit); the per-character breakdown is printed only when at least one such card
				// exists.
				if ( tc.getType() == 'C' && tc.getName().indexOf( "見習い服" ) != -1 ) {
					mCount++ ;
					for ( int x = 0 ; x < attr.length ; x++ ) {
						if ( tc.getCharAtr( x ) ) {
							attr[x]++ ;
						}
					}
				}
			}
			last = attr.length - 1 ;
			while ( last >= 0 && attr[last] == 0 ) { last-- ; } // 0の要素をチェック
			rptBuff.append( "服装が見習い服のキャラクター：" ).append( mCount ).append( "\n" ) ;
			if ( mCount > 0 ) {
				rptBuff.append( "　" ) ;
				for ( j = 0 ; j < last ; ++j ) {
					if ( attr[j] != 0 ) {
						rptBuff.append( LBL[j] ).append( attr[j] ).append( "／" ) ;	
					}
				}
				rptBuff.append( LBL[j] ).append( attr[j] ).append( "\n" ) ;
			}
			
			// ［ナイショ］持ちの数
			int ninCount = 0 ;
			for ( int i = 0 ; i < tokeiCount ; i++ ) {
				TokeiCard tc = (TokeiCard)tokei.get( i );
				// Only the first text block of each character is searched for the ［ナイショ］ marker,
				// and the count line appears only when it is non-zero.
				if ( tc.getType() == 'C' && tc.getCardtext( 0 ).indexOf( "［ナイショ］" ) != -1 ) {
					ninCount++ ;
				}
			}
			if ( ninCount > 0 ) {
				rptBuff.append( "［ナイショ］能力を持つキャラクター：" ).append( ninCount ).append( "\n" ) ;
			}
		}
		// The leading " \n" gives a blank row between the clock section and the diary section.
		rptBuff.append( " \n〔日記デッキ〕 " )
		.append( nikkiCount ).append( "枚中\n　" )
		.append( "ハプニング：" ).append( happenCount ).append( "／ＯＰ＆ＥＤ：" ).append( opCount ).append( "\n" ) ;
		
		// ハプニングとＯＰＥＤ統計（どちらかが1枚以上）
		if ( happenCount + opCount > 0 ) {
			rptBuff.append( "日数別分布\n　" ) ;
			// Same trimming as the cost line, but zero days before the last non-zero day are
			// skipped and each label is shifted by one, so day[0] prints as day 1.
			int d = day.length - 1 ;
			while ( d >= 0 && day[d] == 0 ) { d-- ; } // 0の配列保有数をチェック
			int j = 0 ; // カウンタ
			for ( j = 0 ; j < d ; ++j ) {
				if ( day[j] != 0 ) {
					rptBuff.append( j + 1 ).append( "日：" )
					.append( day[j] ).append( "／" ) ;
				}
			}
			rptBuff.append( j + 1 ).append( "日：" )
			.append( day[j] ).append( "\n" ) ;
			
			// ハプニング場所別統計
			int schCount = 0 ;
			// Happenings whose getLocate() is true count as school; all other happenings are
			// reported as the witch world by subtracting from happenCount.
			for ( int i = 0 ; i < nikkiCount ; i++ ) {
				NikkiCard nc = (NikkiCard)nikki.get( i );
				if ( nc.getType() == 'H' && nc.getLocate() ) {
					schCount++ ;
				}
			}
			rptBuff.append( "ハプニング場所別分布\n　学校：" )
			.append( schCount ).append( "／魔女界：" )
			.append( happenCount - schCount ).append( "\n" ) ;
			
		}
		// The rate is the chance that five cards drawn from tokeiCount include no card counted in
		// cost[0]. That is the ratio of falling products of five terms, computed in long so a
		// 50-card deck cannot overflow int.
		if ( tokeiCount >= 5 ) {
			long b = (long)tokeiCount * ( tokeiCount - 1 ) * ( tokeiCount - 2 ) * ( tokeiCount - 3 ) * ( tokeiCount - 4 ) ;		
			long a = (long)( tokeiCount - cost[0] ) * ( tokeiCount - cost[0] - 1 ) * ( tokeiCount - cost[0] - 2 ) * ( tokeiCount - cost[0] - 3 ) * ( tokeiCount - cost[0] - 4 ) ;		
			// 初手5枚に0コストのカードが1枚も入らない確率を計算
			
			// 事故率（初手に0コストなし）の計算
			double pct = (int)( (double)a / b * 1000.0 );
			pct /= 10;
			rptBuff.append( " \n〔報告〕 このデッキの事故率は " ).append( pct ).append( "% です\n\n" ) ;
		} else {
			rptBuff.append( " \n〔報告〕 時計が5枚未満のため事故率の計算は行いません\n\n" );
		}
		
		// デッキレギュレーション違反をチェック//////////////////
		// 構築戦と限定構築戦のチェック
		if ( mode == 0 || mode == 1 ) {
			// 時計50枚・日記20枚をチェック
			if ( tokeiCount != 50 ) {
				// Constructed and limited constructed both need exactly 50 clock and 20 diary
				// cards, and a side deck of 0 or 10 cards.
				rptBuff.append( "《注意》 構築戦：時計の枚数が50枚ではありません\n" ) ;
				hasWarn = true ;
			}
			if ( nikkiCount != 20 ) {
				rptBuff.append( "《注意》 構築戦：日記の枚数が20枚ではありません\n" ) ;
				hasWarn = true ;
			}
			// サイドカードの枚数をチェック
			if ( sideCount != 0 && sideCount != 10 ) {
				rptBuff.append( "《注意》 構築戦：サイドカードの枚数が0枚または10枚ではありません\n" ) ;
				hasWarn = true ;
			}
		} else if ( mode == 2 ) {
			// シールド戦の場合 時計40枚日記15枚
			if ( tokeiCount < 40 ) {
				// Sealed sets only minimums of 40 and 15, with no side-deck rule.
				rptBuff.append( "《注意》 シールド戦：時計の枚数が40枚未満です\n" ) ;
				hasWarn = true ;
			}
			if ( nikkiCount < 15 ) {
				rptBuff.append( "《注意》 シールド戦：日記の枚数が15枚未満です\n" ) ;
				hasWarn = true ;
			}
		}
		
		//
		// 枚数・種類チェックを行う　限定構築戦・構築戦の場合
		//
		
		if ( mode == 0 || mode == 1 ) {
			
			// サイドチェック済みフラグ
			boolean[] chkd = new boolean[ sideCount ] ;
			// セット済みフラグ初期化
			for ( int i = 0 ; i < sideCount ; i++ ) {
				// chkd[k] marks side cards whose number also appears in the main decks; those
				// copies are added to the main card's total, so the side loop below skips them.
				chkd[i] = false ;
			}
			// マスターカードの枚数
			int[] achkd = new int[ DeckMaker.alias[0].length ] ;
			// achkd[l] holds the total copies counted for the master number in alias column l. A
			// later alias card of that column adds this total to its own count.
			for ( int i = 0 ; i < DeckMaker.alias[0].length ; i++ ) {
				achkd[i] = 0 ;
			}
			
			Card tCard ;
			// Copies are counted by runs of equal numbers, so the lists must hold copies of a card
			// next to each other. For an alias card, the master's run must come first, or its
			// copies add nothing.
			for ( int i = 0 ; i < tokeiCount ; i++ ) {
				boolean isMaster = false ; // マスターカードだった時用のフラグ
				tCard = (Card)tokei.get( i ) ;
				String no = tCard.getNo( ) ;
				// s starts at one for this card; side copies, later copies in the run and, for an
				// alias, the master's total are added to it.
				int s = 1 ;
				int l ;
				// Row 0 of DeckMaker.alias holds master numbers and row 1 the numbers paired with
				// them in the same column; l stays at the matching column after the break.
				for ( l = 0 ; l < DeckMaker.alias[0].length ; l++ ) {
					if ( no.equals( DeckMaker.alias[0][l] ) ) {
						// マスターカードの場合
						isMaster = true ;
						break ;
					} else if ( no.equals( DeckMaker.alias[1][l]) ) {
						// MH版の時計の場合
						s += achkd[l] ;
						break ;
					}
				}
				// サイドから同じカードがあるかチェック
				for ( int k = 0 ; k < sideCount ; ++k ) {
					// Every side copy with the same number is counted, even one already marked by
					// an earlier run.
					if ( no.equals( ((Card)side.get(k)).getNo( ) ) ) {
						chkd[k] = true ;
						s++ ;
					}
				}
				// 同じカードをチェック
				i++ ;
				// The inner loop moves past the rest of the run and then steps back one, so the
				// outer i++ lands on the first card with a different number.
				while( i < tokeiCount ) {
					// 同じカード番号が2枚目以降
					if ( no.equals( ((Card)tokei.get(i)).getNo( ) ) ) {
						s++ ;
					} else {
						i-- ;
						break ;
					}
					i++ ;
				}
				// マスターカードなら枚数を記録
				if ( isMaster ) {
					// The master's total is saved after its whole run is counted, so a later alias
					// card sees side copies and duplicate copies too.
					achkd[l] = s ;
				}
				// レギュレーションチェック
				if ( s > tCard.getLimit( ) ) {
					// カード番号が T で始まる場合
					if ( no.charAt(0) == 'T' ) {
						// For a number starting with 'T', the message names the master number from
						// the same alias column as this number, together with this card's name.
						for ( int k = 0 ; k < DeckMaker.alias[0].length ; ++k ) {
							// MH版に対応するマスターカードを探す
							if ( no.equals( DeckMaker.alias[1][k] ) ) {
								rptBuff.append( "《注意》 「" ).append( tCard.getNo().trim() ).append(" ").append( tCard.getName() )
								.append( "」は、「" ).append( DeckMaker.alias[0][k].trim() ).append(" ").append( tCard.getName() )
								.append( "」と合わせて、デッキの制限（" ).append( tCard.getLimit() ).append( "枚）を超えています\n" ) ;
								break ;
							}
						}
					} else {
						// Every "Y" in the name is shown as "♥", as in the other messages that do
						// this replacement.
						rptBuff.append( "《注意》 「" ).append( tCard.getNo().trim() ).append(" ").append( tCard.getName().replaceAll("Y", "♥") )
						.append( "」は、デッキの制限（" ).append( tCard.getLimit() ).append( "枚）を超えています\n" ) ;
					}
					hasWarn = true ;
				}
			}
			// Diary cards use the same run counting with side copies, but take no alias totals.
			for ( int i = 0 ; i < nikkiCount ; i++ ) {
				Card nCard = (Card)nikki.get( i ) ;
				String no = nCard.getNo( ) ;					
				int s = 1 ;
				// サイドから同じカードがあるかチェック
				for ( int k = 0 ; k < sideCount ; ++k ) {
					if ( no.equals( ((Card)side.get(k)).getNo( ) ) ) {
						chkd[k] = true ;
						s++ ;
					}
				}
				// 同じカードをチェック
				i++ ;
				while( i < nikkiCount ) {
					// 同じカード番号が2枚目以降
					if ( no.equals( ((Card)nikki.get(i)).getNo( ) ) ) {
						s++ ;
					} else {
						i-- ;
						break ;
					}
					i++ ;
				}
				// レギュレーションチェック
				if ( s > nCard.getLimit( ) ) {
					rptBuff.append( "《注意》 「" ).append( nCard.getNo().trim() ).append(" ").append( nCard.getName() )
					.append( "」は、デッキの制限（" ).append( nCard.getLimit() ).append( "枚）を超えています\n" ) ;
					hasWarn = true ;
				}
			}
			Card sCard ;
			// Only side cards not found in either main deck are checked here, counting runs of
			// equal numbers inside the side list itself.
			for ( int i = 0 ; i < sideCount ; i++ ) {
				if ( chkd[i] ) {
					continue ;
				}
				sCard = (Card)side.get( i ) ;
				String no = sCard.getNo( ) ;
				int s = 1 ;
				// 同じカードをチェック
				i++ ;
				// Marked side cards are skipped only at the start of a run, so a run's later
				// copies count toward s even if they were marked.
				while( i < sideCount ) {
					// 同じカード番号が2枚目以降
					if ( no.equals( ((Card)side.get(i)).getNo( ) ) ) {
						s++ ;
					} else {
						i-- ;
						break ;
					}
					i++ ;
				}
				// レギュレーションチェック
				if ( s > sCard.getLimit( ) ) {
					rptBuff.append( "《注意》 「" ).append( sCard.getNo().trim() ).append(" ").append( sCard.getName().replaceAll("Y", "♥") )
					.append( "」は、デッキの制限（" ).append( sCard.getLimit() ).append( "枚）を超えています\n" ) ;
					hasWarn = true ;
				}
			}

		}
	
		//
		// 作品ロゴチェック（限定構築戦の場合のみ）
		//

		if ( mode == 1 ) {
			// サイドチェック済みフラグ 初期化
			boolean[] chkd = new boolean[ sideCount ] ;
			// The limited-constructed logo check needs its own marks, since side cards seen in a
			// main deck were already checked as part of that deck's run.
			for ( int i = 0 ; i < sideCount ; i++ ) {
				chkd[i] = false ;
			}
			Card tCard ;
			// Each run of equal numbers is reported at most once, and only the first card's logo
			// value is tested.
			for ( int i = 0 ; i < tokeiCount ; i++ ) {
				tCard = (Card)tokei.get( i ) ;
				String no = tCard.getNo( ) ;
				// サイドカードと同じカードがあるかチェック
				for ( int j = 0 ; j < sideCount ; ++j ) {
					if ( no.equals( ((Card)side.get(j)).getNo( ) ) ) {
						chkd[j] = true ;
					}
				}
				// 同じカードを読み飛ばす
				i++ ;
				while( i < tokeiCount ) {
					if ( !no.equals( ((Card)tokei.get(i)).getNo( ) ) ) {
						i-- ;
						break ;
					}
					i++ ;
				}
				// Cards with a logo value below 4 get a warning naming the two allowed logos.
				if ( tCard.getLogo() < 4 ) {
					rptBuff.append( "《注意》 「" ).append( tCard.getNo().trim() ).append(" ").append( tCard.getName().replaceAll("Y", "♥") )
					.append( "」は、作品ロゴが【ドッカ～ン！】または【ナイショ】ではありません\n" ) ;
					hasWarn = true ;
				}
			}
			Card nCard ;
			for ( int i = 0 ; i < nikkiCount ; i++ ) {
				nCard = (Card)nikki.get( i ) ;
				String no = nCard.getNo( ) ;					
				// サイドカードと同じカードがあるかチェック
				for ( int j = 0 ; j < sideCount ; ++j ) {
					if ( no.equals( ((Card)side.get(j)).getNo( ) ) ) {
						chkd[j] = true ;
					}
				}
				// 同じカードを読み飛ばす
				i++ ;
				while( i < nikkiCount ) {
					if ( !no.equals( ((Card)nikki.get(i)).getNo( ) ) ) {
						i-- ;
						break ;
					}
					i++ ;
				}
				if ( nCard.getLogo() < 4 ) {
					rptBuff.append( "《注意》 「" ).append( nCard.getNo().trim() ).append(" ").append( nCard.getName() )
					.append( "」は、作品ロゴが【ドッカ～ン！】または【ナイショ】ではありません\n" ) ;
					hasWarn = true ;
				}
			}
			Card sCard ;
			// Side cards not found in either main deck get the same once-per-run logo check.
			for ( int i = 0 ; i < sideCount ; i++ ) {
				if ( chkd[i] ) {
					continue ;
				}
				sCard = (Card)side.get( i ) ;
				String no = sCard.getNo( ) ;
				// 同じカードを読み飛ばす
				i++ ;
				while( i < sideCount ) {
					if ( !no.equals( ((Card)side.get(i)).getNo( ) ) ) {
						i-- ;
						break ;
					}
					i++ ;
				}
				if ( sCard.getLogo() < 4 ) {
					rptBuff.append( "《注意》 「" ).append( sCard.getNo().trim() ).append(" ").append( sCard.getName().replaceAll("Y", "♥") )
					.append( "」は、作品ロゴが【ドッカ～ン！】または【ナイショ】ではありません\n" ) ;
					hasWarn = true ;
				}
			}
		}
		
		//
		// シリーズチェック（シールド戦の場合のみ）
		//
		if ( mode == 2 ) {
			// サイドチェック済みフラグ 初期化
			boolean[] chkd = new boolean[ sideCount ] ;
			// The sealed check uses the same run and side-mark pattern as the logo check.
			for ( int i = 0 ; i < sideCount ; i++ ) {
				chkd[i] = false ;
			}
			Card tCard ;
			for ( int i = 0 ; i < tokeiCount ; i++ ) {
				tCard = (Card)tokei.get( i ) ;
				String no = tCard.getNo( ) ;
				// サイドカードと同じカードがあるかチェック
				for ( int j = 0 ; j < sideCount ; ++j ) {
					if ( no.equals( ((Card)side.get(j)).getNo( ) ) ) {
						chkd[j] = true ;
					}
				}
				// 同じカードを読み飛ばす
				i++ ;
				while( i < tokeiCount ) {
					if ( !no.equals( ((Card)tokei.get(i)).getNo( ) ) ) {
						i-- ;
						break ;
					}
					i++ ;
				}
				// A series value below 4 is accepted only when getSairoku() is true; otherwise the
				// card is reported as not usable in sealed.
				if ( tCard.getSeries() < 4 && !tCard.getSairoku() ) {
					rptBuff.append( "《注意》 「" ).append( tCard.getNo().trim() ).append(" ").append( tCard.getName().replaceAll("Y", "♥") )
					.append( "」は、シールド戦では使えないカードです\n" ) ;
					hasWarn = true ;
				}
			}
			Card nCard ;
			for ( int i = 0 ; i < nikkiCount ; i++ ) {
				nCard = (Card)nikki.get( i ) ;
				String no = nCard.getNo( ) ;					
				// サイドカードと同じカードがあるかチェック
				for ( int j = 0 ; j < sideCount ; ++j ) {
					if ( no.equals( ((Card)side.get(j)).getNo( ) ) ) {
						chkd[j] = true ;
					}
				}
				// 同じカードを読み飛ばす
				i++ ;
				while( i < nikkiCount ) {
					if ( !no.equals( ((Card)nikki.get(i)).getNo( ) ) ) {
						i-- ;
						break ;
					}
					i++ ;
				}
				// Diary cards follow the same series and getSairoku() rule as clock cards.
				if ( nCard.getSeries() < 4 && !nCard.getSairoku() ) {
					rptBuff.append( "《注意》 「" ).append( nCard.getNo().trim() ).append(" ").append( nCard.getName() )
					.append( "」は、シールド戦では使えないカードです\n" ) ;
					hasWarn = true ;
				}
			}
			Card sCard ;
			// Side cards not found in either main deck are checked once per run.
			for ( int i = 0 ; i < sideCount ; i++ ) {
				if ( chkd[i] ) {
					continue ;
				}
				sCard = (Card)side.get( i ) ;
				String no = sCard.getNo( ) ;
				// 同じカードを読み飛ばす
				i++ ;
				while( i < sideCount ) {
					if ( !no.equals( ((Card)side.get(i)).getNo( ) ) ) {
						i-- ;
						break ;
					}
					i++ ;
				}
				// Names here also show "Y" as "♥" in the message.
				if ( sCard.getSeries() < 4 && !sCard.getSairoku() ) {
					rptBuff.append( "《注意》 「" ).append( sCard.getNo().trim() ).append(" ").append( sCard.getName().replaceAll("Y", "♥") )
					.append( "」は、シールド戦では使えないカードです\n" ) ;
					hasWarn = true ;
				}
			}
		}
		
		// チェック結果の総括
		if ( mode == 3 )
			rptBuff.append( " レギュレーションチェックは行いません" ) ;
		else {
			// Mode 3 skips every count and type check, so its closing line ignores hasWarn.
			if ( hasWarn ) {
				rptBuff.append( " 以上のレギュレーション違反が見つかりました" );
			} else {
				rptBuff.append( " レギュレーション違反はありません" );
			}
		}
		return rptBuff.toString( ) ;
		
	}
	// レポート取得メソッド 終了
	
	
	/**********************************************************/
	/* デッキ情報をシャッフルして表示するメソッド                  */
	/* tokeiD : シャッフル後の時計カードを格納する配列             */
	/* nikkiD : シャッフル後の日記カードを格納する配列             */
	/**********************************************************/
	private void drawTest( ) {
		// Each call makes a new generator and a new random order, so every click of the draw
		// button reshuffles both decks.
		Random swap = new Random( ) ;
		int x ;
		String buf ;
		// Each slot starts as an empty placeholder; a filled slot always holds a non-empty label,
		// so the placeholder marks a free position.
		String[] tLst = new String[ tokeiCount ] ;
		String[] nLst = new String[ nikkiCount ] ;
		for ( int i = 0 ; i < tokeiCount ; i++ ) {
			tLst[i] = "" ;
		}
		for ( int i = 0 ; i < nikkiCount ; i++ ) {
			nLst[i] = "" ;
		}
		
		// Card i goes into a random free slot, picked by drawing indices until a free one comes
		// up, so the result is a random order of all cards.
		for ( int i = 0 ; i < tokeiCount ; i++ ) {
			// 配置場所を決定
			x = swap.nextInt( tokeiCount ) ;
			while ( !(tLst[x].equals( "" )) ) {
				x = swap.nextInt( tokeiCount ) ;
			}
			// The card and its label are stored at the same index x, which keeps the list rows and
			// tokeiD in step.
			tokeiD[x] = (TokeiCard)tokei.get( i ) ;
			// 文字列の作成
			StringBuffer str = new StringBuffer( ) ;
			// The first five positions are labelled as the opening hand; later positions are
			// numbered from 1, so x = 5 shows " 1".
			if ( x < 5 ) {
				str.append( "初手: " ) ;
			} else {
				// Prefixing two spaces and keeping the last two characters right-aligns the number
				// to a width of two.
				buf = "  " + ( x - 4 );
				str.append( buf.substring( buf.length() - 2 ) ).append( ": " ) ;
			}
			str.append( tokeiD[x].getNo().trim() ) ;
			if ( tokeiD[x].getType() == 'C' ) {
				// Character cards also show their cost in brackets; other types show "Y" in the
				// name as "♥".
				str.append( " (" ).append( tokeiD[x].getCost() ).append( ") " ).append( tokeiD[x].getName() ) ;
			} else {
				str.append( " " ).append( tokeiD[x].getName().replaceAll("Y", "♥") ) ;
			}
			tLst[x] = str.toString( ) ;
		}
		// Diary cards are placed the same way, numbered from 1 with their day value in brackets.
		for ( int i = 0 ; i < nikkiCount ; i++ ) {
			// 配置場所を決定
			x = swap.nextInt( nikkiCount ) ;
			while ( !(nLst[x].equals( "" )) ) {
				x = swap.nextInt( nikkiCount ) ;
			}
			nikkiD[x] = (NikkiCard)nikki.get( i ) ;
			// 文字列の作成
			buf = "  " + ( x + 1 );
			nLst[x] = buf.substring( buf.length() - 2 ) + ": " + nikkiD[x].getNo().trim() + " (" + nikkiD[x].getNissuu() + ") " + nikkiD[x].getName() ;
		}
		// The first row is selected so Enter can open a card right away; this is skipped for an
		// empty deck, where index 0 does not exist.
		tDrwLst.setListData( tLst );
		if ( tokeiCount > 0 )
		tDrwLst.setSelectedIndex( 0 );
		nDrwLst.setListData( nLst );
		if ( nikkiCount > 0 )
		nDrwLst.setSelectedIndex( 0 ); 
	}
	// drawTest() 終了
	
	public void mousePressed( MouseEvent e ) {}
	/**
	 * A click count above one counts as a double-click; the selected index picks the card from the
	 * display array that was filled in step with the list.
	 */
	public void mouseClicked( MouseEvent e ) {
		int cc = e.getClickCount( ) ;
		if ( e.getSource( ) == tDrwLst ) {
			if ( cc > 1 ) {
				int x = tDrwLst.getSelectedIndex( ) ;
				if ( x >= 0 ) {
					cardDlg.setDialog( tokeiD[x] ) ;
					cardDlg.show( ) ;
				}	
			}
		} else if ( e.getSource( ) == nDrwLst ) {
			if ( cc > 1 ) {
				int x = nDrwLst.getSelectedIndex( ) ;
				if ( x >= 0 ) {
					cardDlg.setDialog( nikkiD[x] ) ;
					cardDlg.show( ) ;
				}	
			}
		}
	}
	public void mouseReleased( MouseEvent e ) {}
	public void mouseExited(MouseEvent e ) {}
	public void mouseEntered( MouseEvent e ) {}
	/**
	 * Enter opens the selected card of whichever list holds focus; if neither list has focus,
	 * nothing happens.
	 */
	public void keyPressed( KeyEvent e ) {
		if ( e.getKeyCode( ) == KeyEvent.VK_ENTER ) {
			if ( tDrwLst.isFocusOwner( ) ) {
				int x = tDrwLst.getSelectedIndex( ) ;
				if ( x >= 0 ) {
					cardDlg.setDialog( tokeiD[x] ) ;
					cardDlg.show( ) ;
				}
			} else if ( nDrwLst.isFocusOwner( ) ) {
				int x = nDrwLst.getSelectedIndex( ) ;
				if ( x >= 0 ) {
					cardDlg.setDialog( nikkiD[x] ) ;
					cardDlg.show( ) ;
				}
			}
		}
	}
	public void keyReleased( KeyEvent e ) {}
	public void keyTyped( KeyEvent e ) {}
	
	

}
// end Class
