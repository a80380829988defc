/*
 * Shows the settings form: it builds the general, video and audio controls, fills them from an
 * OptionSettings object, and on Save copies every control back into that object, saves it and
 * notifies the OptionsListener. Cancel only notifies the listener and writes nothing to the
 * settings. The constructor must run create() before readControlValues(), because the latter
 * writes into the control fields that create() assigns. The onChange handlers are empty, so
 * changing a control has no immediate effect and values are read only when Save is pressed.
 */
package org.beltalix.shootingstars.gui;

import com.jme3.asset.AssetManager;
import com.jme3.input.event.MouseButtonEvent;
import com.jme3.math.Vector2f;

import org.beltalix.shootingstars.gui.controls.ButtonBase;
import org.beltalix.shootingstars.gui.listener.OptionsListener;
import org.beltalix.shootingstars.helper.DisplayHelper;
import org.beltalix.shootingstars.helper.ScreenHelper;
import org.beltalix.shootingstars.states.util.OptionSettings;

import tonegod.gui.controls.buttons.Button;
import tonegod.gui.controls.buttons.CheckBox;
import tonegod.gui.controls.lists.ComboBox;
import tonegod.gui.controls.lists.Slider;
import tonegod.gui.controls.text.Label;
import tonegod.gui.controls.text.TextField;
import tonegod.gui.core.Screen;

public class OptionsGUI extends BackgroundedGui implements Gui {

    private OptionsListener listener;
    /**
     * Shared settings object: read in the constructor, then written back and saved when Save is
     * pressed.
     */
    private OptionSettings settings;
    private ScreenHelper screenHelper;
    /**
     * The controls are kept as fields so that readControlValues and saveControlValues can reach
     * them after create() has built them.
     */
    private TextField txtPlayerName;
    private CheckBox chkEnableAudioVisualization;
    private ComboBox cboResolution;
    private ComboBox cboFrequency;
    private CheckBox chkFullscreen;
    private CheckBox chkVSync;
    private CheckBox chkShowWeapon;
    private Slider sldParticleDensity;
    private Slider sldMasterVolume;
    private Slider sldMenuVolume;
    private Slider sldMusicVolume;

    public OptionsGUI(Screen screen, OptionsListener listener, OptionSettings settings,
            ScreenHelper screenHelper, AssetManager assetManager) {
        super(screen, new Vector2f(0, 0), new Vector2f(1280, 720), assetManager);
        this.listener = listener;
        this.settings = settings;
        this.screenHelper = screenHelper;
        setIgnoreMouse(true);
        setIsVisible(false);

        // The general, video and audio sections must be built before any values are read into
        // their controls.
        create();
        // Must follow create(); before that call the control fields are still null.
        readControlValues();
    }

    @Override
    public void refresh() {
        // Intentionally left blank
    }

    @Override
    public void attach() {
        screen.addElement(this);
    }

    @Override
    public void detach() {
        screen.removeElement(this);
    }

    private void create() {
        float tabControlStartPointx = screenHelper.calcX(32);
        float tabControlStartPointy = screenHelper.calcY(18);
        float buttonWidth = screenHelper.calcX(153.6f);
        float buttonHeight = screenHelper.calcY(40);
        float labelFontSize = screenHelper.calcX(20);

        // The three sections are built first, then Save and Cancel share one row calcY(622.8)
        // below tabControlStartPointy.
        createGeneral(labelFontSize);
        createVideo(labelFontSize);
        createAudio(labelFontSize);

        float differnceTabControlButtons = screenHelper.calcY(622.8f);

        Button btnSave = new ButtonBase(screen, new Vector2f(tabControlStartPointx + screenHelper.calcX(877),
                tabControlStartPointy + differnceTabControlButtons), new Vector2f(buttonWidth, buttonHeight)) {

            @Override
            public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
                // Copies the controls into settings and saves them before notifying the listener,
                // so the listener already sees the updated values.
                saveControlValues();
                listener.save();
            }
        };
        btnSave.setText("Save");
        btnSave.setFontSize(labelFontSize);

        Button btnCancel = new ButtonBase(screen, new Vector2f(tabControlStartPointx + screenHelper.calcX(1060),
                tabControlStartPointy + differnceTabControlButtons), new Vector2f(buttonWidth, buttonHeight)) {

            @Override
            public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
                // Nothing is copied back, so the settings object keeps the values it had before
                // the form was edited.
                listener.cancel();
            }
        };
        btnCancel.setText("Cancel");
        btnCancel.setFontSize(labelFontSize);

        addChild(btnSave);
        addChild(btnCancel);
    }

    /**
     * General section: the player name field and the audio visualization checkbox on one row at
     * calcY(36).
     */
    private void createGeneral(float labelFontSize) {
        float startPointx = screenHelper.calcX(64);
        float startPointy = screenHelper.calcY(36);
        float marginLeftControls = screenHelper.calcX(115.8f);
        float startPointAudioVisualx = screenHelper.calcX(464);
        float startPointAudioVisualy = screenHelper.calcY(36);
        float marginLeftAudioVisualControl = screenHelper.calcX(190);

        Label lblPlayerName = new Label(screen, new Vector2f(startPointx, startPointy),
                new Vector2f(screenHelper.calcX(120), screenHelper.calcY(40)));
        lblPlayerName.setText("Player Name");
        lblPlayerName.setFontSize(labelFontSize);

        // The text field starts calcX(115.8) right of its label and calcY(7) below the label's
        // top.
        txtPlayerName = new TextField(screen, new Vector2f(startPointx + marginLeftControls,
                startPointy + screenHelper.calcY(7)), new Vector2f(screenHelper.calcX(200),
                        screenHelper.calcY(30)));
        txtPlayerName.setFontSize(labelFontSize);

        Label lblEnableAudioVisualization = new Label(screen, new Vector2f(startPointAudioVisualx,
                startPointAudioVisualy), new Vector2f(screenHelper.calcX(200), screenHelper.calcY(40)));
        lblEnableAudioVisualization.setText("Enable Audio Visualization");
        lblEnableAudioVisualization.setFontSize(labelFontSize);

        // The checkbox width and height both use calcX(20), so it stays square however calcX and
        // calcY differ.
        chkEnableAudioVisualization = new CheckBox(screen, new Vector2f(startPointAudioVisualx
                + marginLeftAudioVisualControl, startPointAudioVisualy + screenHelper.calcY(12)),
                new Vector2f(screenHelper.calcX(20), screenHelper.calcX(20)));

        addChild(lblPlayerName);
        addChild(txtPlayerName);
        addChild(lblEnableAudioVisualization);
        addChild(chkEnableAudioVisualization);
    }

    /**
     * Video section: two rows of three columns, each column calcX(400) further right; the first
     * row holds checkboxes, the second holds the two combo boxes and the particle slider, with
     * labels calcY(50) and controls calcY(57) below the first row.
     */
    private void createVideo(float labelFontSize) {
        float startPointx = screenHelper.calcX(64);
        float startPointy = screenHelper.calcY(90);
        float marginLeftControls = screenHelper.calcX(115.8f);

        float labelWitdh = screenHelper.calcX(120);
        float labelHeight = screenHelper.calcY(40);
        float comboBoxWidth = screenHelper.calcX(200);
        float comboBoxHeight = screenHelper.calcY(30);
        float checkBoxWitdh = screenHelper.calcX(20);
        float checkBoxHeight = screenHelper.calcX(20);
        float sliderWitdh = screenHelper.calcX(200);
        float sliderHeight = screenHelper.calcY(30);

        Label lblFullscreen = new Label(screen, "lblFullscreen", new Vector2f(startPointx, startPointy),
                new Vector2f(labelWitdh, labelHeight));
        lblFullscreen.setText("Fullscreen");
        lblFullscreen.setFontSize(labelFontSize);

        // Checkboxes sit calcY(12) below their label's top, the same offset the general section
        // uses.
        chkFullscreen = new CheckBox(screen, new Vector2f(startPointx + marginLeftControls, startPointy
                + screenHelper.calcY(12)), new Vector2f(checkBoxWitdh, checkBoxHeight));

        Label lblVSync = new Label(screen, "lblVSync", new Vector2f(startPointx + screenHelper.calcX(400),
                startPointy), new Vector2f(labelWitdh, labelHeight));
        lblVSync.setText("VSync");
        lblVSync.setFontSize(labelFontSize);

        chkVSync = new CheckBox(screen, new Vector2f(startPointx + marginLeftControls
                + screenHelper.calcX(400), startPointy + screenHelper.calcY(12)), new Vector2f(checkBoxWitdh,
                        checkBoxHeight));

        Label lblShowWeapon = new Label(screen, "lblPostProcessing", new Vector2f(startPointx
                + screenHelper.calcX(800), startPointy), new Vector2f(labelWitdh, labelHeight));
        lblShowWeapon.setText("Show Weapon");
        lblShowWeapon.setFontSize(labelFontSize);

        chkShowWeapon = new CheckBox(screen, new Vector2f(startPointx + marginLeftControls
                + screenHelper.calcX(800), startPointy + screenHelper.calcY(12)), new Vector2f(checkBoxWitdh,
                        checkBoxHeight));

        Label lblResolution = new Label(screen, "lblResolution", new Vector2f(startPointx,
                startPointy + screenHelper.calcY(50)), new Vector2f(labelWitdh, labelHeight));
        lblResolution.setText("Resolution");
        lblResolution.setFontSize(labelFontSize);

        // onChange does nothing; the chosen item is read only in saveControlValues.
        cboResolution = new ComboBox(screen, new Vector2f(startPointx + marginLeftControls, startPointy
                + screenHelper.calcY(57)), new Vector2f(comboBoxWidth, comboBoxHeight)) {

            @Override
            public void onChange(int selectedIndex, Object value) {
            }
        };
        cboResolution.setFontSize(labelFontSize);

        // Each item uses the same string as label and value, and setComboBoxValue and
        // saveControlValues both read that value string.
        for (String s : DisplayHelper.getResolutions()) {
            cboResolution.addListItem(s, s);
        }

        Label lblFrequency = new Label(screen, "lblFrequency", new Vector2f(startPointx
                + screenHelper.calcX(400), startPointy + screenHelper.calcY(50)), new Vector2f(labelWitdh,
                        labelHeight));
        lblFrequency.setText("Frequency");
        lblFrequency.setFontSize(labelFontSize);

        cboFrequency = new ComboBox(screen, new Vector2f(startPointx + marginLeftControls
                + screenHelper.calcX(400), startPointy + screenHelper.calcY(57)), new Vector2f(comboBoxWidth,
                        comboBoxHeight)) {

            @Override
            public void onChange(int selectedIndex, Object value) {
            }
        };
        cboFrequency.setFontSize(labelFontSize);

        // To be preselected, a frequency item must equal String.valueOf(settings.getFrequency()),
        // and on save its value is passed to Integer.parseInt.
        for (String s : DisplayHelper.getFrequencys()) {
            cboFrequency.addListItem(s, s);
        }

        Label lblParticleDensity = new Label(screen, "lblParticleDensity", new Vector2f(startPointx
                + screenHelper.calcX(800), startPointy + screenHelper.calcY(50)),
                new Vector2f(labelWitdh, labelHeight));
        lblParticleDensity.setText("Particle Density");
        lblParticleDensity.setFontSize(labelFontSize);

        sldParticleDensity = new Slider(screen, new Vector2f(startPointx + marginLeftControls
                + screenHelper.calcX(800), startPointy + screenHelper.calcY(57)), new Vector2f(sliderWitdh,
                        sliderHeight), Slider.Orientation.HORIZONTAL, false) {

            @Override
            public void onChange(int selectedIndex, Object value) {
            }
        };
        // The range 0 to 3 with step 1 gives four positions, so the selected index equals the
        // density value: density 2 is index 2.
        sldParticleDensity.setStepIntegerRange(0, 3, 1);

        addChild(lblVSync);
        addChild(chkVSync);
        addChild(lblFullscreen);
        addChild(chkFullscreen);
        addChild(lblFrequency);
        addChild(cboFrequency);
        addChild(lblResolution);
        addChild(cboResolution);
        addChild(lblShowWeapon);
        addChild(chkShowWeapon);
        addChild(lblParticleDensity);
        addChild(sldParticleDensity);
    }

    /**
     * Audio section: three volume sliders on one row at calcY(290), with columns calcX(400) apart
     * as in the video section.
     */
    private void createAudio(float labelFontSize) {
        float startPointx = screenHelper.calcX(64);
        float startPointy = screenHelper.calcY(290);
        float marginLeftControls = screenHelper.calcX(115.8f);

        float labelWitdh = screenHelper.calcX(120);
        float labelHeight = screenHelper.calcY(40);
        float sliderWitdh = screenHelper.calcX(200);
        float sliderHeight = screenHelper.calcY(30);

        Label lblMasterVolume = new Label(screen, "lblMasterVolume", new Vector2f(startPointx,
                startPointy), new Vector2f(labelWitdh, labelHeight));
        lblMasterVolume.setText("Master Volume");
        lblMasterVolume.setFontSize(labelFontSize);
        sldMasterVolume = new Slider(screen, new Vector2f(startPointx + marginLeftControls, startPointy
                + screenHelper.calcY(7)), new Vector2f(sliderWitdh, sliderHeight), Slider.Orientation.HORIZONTAL,
                false) {

            @Override
            public void onChange(int selectedIndex, Object value) {
            }
        };
        // The range 0 to 100 with step 1 gives 101 positions whose index equals the volume, so a
        // stored volume of 75 selects index 75 and saving reads 75 back.
        sldMasterVolume.setStepIntegerRange(0, 100, 1);

        Label lblMenuVolume = new Label(screen, "lblFXVolume", new Vector2f(startPointx
                + screenHelper.calcX(400), startPointy), new Vector2f(labelWitdh, labelHeight));
        lblMenuVolume.setText("Menu Volume");
        lblMenuVolume.setFontSize(labelFontSize);
        sldMenuVolume = new Slider(screen, new Vector2f(startPointx + marginLeftControls
                + screenHelper.calcX(400), startPointy + screenHelper.calcY(7)), new Vector2f(sliderWitdh,
                        sliderHeight), Slider.Orientation.HORIZONTAL, false) {

            @Override
            public void onChange(int selectedIndex, Object value) {
            }
        };
        sldMenuVolume.setStepIntegerRange(0, 100, 1);

        Label lblMusicVolume = new Label(screen, "lblSoundVolume", new Vector2f(startPointx
                + screenHelper.calcX(800), startPointy + screenHelper.calcY(0)), new Vector2f(labelWitdh,
                        labelHeight));
        lblMusicVolume.setText("Music Volume");
        lblMusicVolume.setFontSize(labelFontSize);
        sldMusicVolume = new Slider(screen, new Vector2f(startPointx + marginLeftControls
                + screenHelper.calcX(800), startPointy + screenHelper.calcY(7)), new Vector2f(sliderWitdh,
                        sliderHeight), Slider.Orientation.HORIZONTAL, false) {

            @Override
            public void onChange(int selectedIndex, Object value) {
            }
        };
        sldMusicVolume.setStepIntegerRange(0, 100, 1);

        addChild(lblMasterVolume);
        addChild(sldMasterVolume);
        addChild(lblMenuVolume);
        addChild(sldMenuVolume);
        addChild(lblMusicVolume);
        addChild(sldMusicVolume);
    }

    /**
     * Fills each control from settings; it is called only from the constructor, so the controls
     * start with the values settings held at that point.
     */
    private void readControlValues() {
        // Builds the key as width, " x ", height, for example "1280 x 720" for width 1280 and
        // height 720, to match a resolution item's value.
        String resolution = String.valueOf(settings.getWidth()) + " x " + String.valueOf(settings.getHeight());

        txtPlayerName.setText(settings.getUsername());
        chkEnableAudioVisualization.setIsChecked(settings.isAudioVisualizationEnabled());
        // If no item matches, the combo box keeps whatever selection it already had.
        setComboBoxValue(cboResolution, resolution);
        setComboBoxValue(cboFrequency, String.valueOf(settings.getFrequency()));
        chkFullscreen.setIsChecked(settings.isFullscreenEnabled());
        chkVSync.setIsChecked(settings.isVSyncEnabled());
        chkShowWeapon.setIsChecked(settings.isShowWeaponEnabled());
        sldParticleDensity.setSelectedIndex(settings.getParticleDensity());
        sldMasterVolume.setSelectedIndex(settings.getMasterVolume());
        sldMenuVolume.setSelectedIndex(settings.getMenuVolume());
        sldMusicVolume.setSelectedIndex(settings.getMusicVolume());
    }

    /**
     * Linear scan comparing each item's value with equals; the loop does not stop at a match, so
     * with duplicate values the last matching index ends up selected.
     */
    private void setComboBoxValue(ComboBox comboBox, String value) {
        for (int i = 0; i < comboBox.getListItems().size(); i++) {
            if (comboBox.getListItems().get(i).getValue().equals(value)) {
                comboBox.setSelectedIndex(i);
            }
        }
    }

    /**
     * Writes every control back into settings, then writes them out with settings.save() as the
     * last step.
     */
    private void saveControlValues() {
        // With LWJGL 3 each typed key also reaches the field as a NUL character, dropped here.
        settings.setUsername(txtPlayerName.getText().replace("\0", ""));
        settings.setEnableAudioVisualization(chkEnableAudioVisualization.getIsChecked());
        // Splits the selected value on the literal " x ", so "1920 x 1080" yields {"1920",
        // "1080"}; the parsing that follows relies on items in that width x height form.
        String[] resolution = cboResolution.getSelectedListItem().getValue().toString().split(" x ");
        settings.setWidth(Integer.parseInt(resolution[0]));
        settings.setHeight(Integer.parseInt(resolution[1]));
        settings.setFrequency(Integer.parseInt(cboFrequency.getSelectedListItem().getValue().toString()));
        settings.setFullscreen(chkFullscreen.getIsChecked());
        settings.setVSync(chkVSync.getIsChecked());
        settings.setShowWeapon(chkShowWeapon.getIsChecked());
        // Slider indices are stored as they are; because every range starts at 0 with step 1, the
        // indices are the setting values themselves.
        settings.setParticleDensity(sldParticleDensity.getSelectedIndex());
        settings.setMasterVolume(sldMasterVolume.getSelectedIndex());
        settings.setMenuVolume(sldMenuVolume.getSelectedIndex());
        settings.setMusicVolume(sldMusicVolume.getSelectedIndex());
        settings.save();
    }
}
