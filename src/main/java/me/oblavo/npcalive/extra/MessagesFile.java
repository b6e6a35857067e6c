/*
 * Creates, loads, fills and saves the plugin's per-language YAML text files for Spanish, English
 * and French: one file of chat messages and one of NPC interaction replies per language, all under
 * a language folder inside the plugin's data folder. Each setup method binds one File field and
 * one FileConfiguration field, creating the file empty when it is absent. The matching patch
 * method then writes in every built-in default the loaded file lacks and saves through the
 * matching save method. reloadConfig re-reads all six files through the File fields. Patch and
 * save calls rely on setup having run first, because only setup and reloadConfig assign the shared
 * fields.
 */
package me.oblavo.npcalive.extra;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.oblavo.npcalive.NPCAlive;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * No method here synchronizes, and every method reads or replaces the same public fields, so the
 * order in which setup, patch, save and reloadConfig are called on one instance decides what ends
 * up in memory and on disk.
 */
public class MessagesFile {

    /**
     * The plugin instance is looked up once, when this object is built; its getDataFolder result
     * is the root of every path this class opens, renames or creates.
     */
    private NPCAlive plugin = NPCAlive.getPlugin(NPCAlive.class);
    /**
     * The Spanish and English message configurations. They are null until setupES or setupEN (or
     * reloadConfig) assigns them, and each of those calls replaces the object, so a reference kept
     * elsewhere no longer reflects the file after a reload.
     */
    public FileConfiguration messages_es, messages_en;
    /**
     * After setup these point at messagescfg_es.yml and messagescfg_en.yml. Within setup they
     * briefly hold the messages_es.yml and messages_en.yml paths, only so those files can be
     * tested for and renamed.
     */
    public File messagesFileES, messagesFileEN;

    /**
     * Bound by setupInteractionsES and setupInteractionsEN to interactions_es.yml and
     * interactions_en.yml in the language folder; every save of the matching configuration writes
     * to these paths.
     */
    public File interactionsFileES, interactionsFileEN;
    /**
     * The interaction reply configurations. Each is assigned when its setup method creates or
     * loads the file, and is then filled by its patch method with good-answers and bad-answers
     * lists.
     */
    public FileConfiguration interactions_es, interactions_en;

    /**
     * The French fields follow the same pattern.
     */
    public FileConfiguration messages_fr;
    /**
     * Assigned by setupInteractionsFR and reloadConfig, then filled by patchInteractionsFR and
     * written out by saveInteractionsFR.
     */
    public FileConfiguration interactions_fr;
    public File interactionsFileFR;
    public File messagesFileFR;

    /**
     * Binds interactionsFileEN to the language folder's interactions_en.yml and loads it into
     * interactions_en. On a first run the file is missing, so it is created empty, loaded as an
     * empty configuration and saved straight back; patchInteractionsEN fills in the reply lists
     * afterwards. When the file already exists it is only parsed, and the in-memory object is
     * replaced by a new one on every call.
     */
    public void setupInteractionsEN(){
        // The path is the data folder's path, then the platform separator, then language: the same
        // folder the file path below resolves into.
        File directory = new File(plugin.getDataFolder() + File.separator + "language");
        // mkdir creates only this last folder, and its boolean result is not checked, so the data
        // folder must already exist. If it does not, createNewFile below throws an IOException and
        // the catch block runs.
        if (!directory.exists()) {
            directory.mkdir();
        }

        // The child path uses a forward slash, which java.io.File also accepts on Windows.
        interactionsFileEN = new File(plugin.getDataFolder(), "language/interactions_en.yml");
        // Existence is checked first so that an existing file, possibly edited by hand, is loaded
        // rather than recreated; createNewFile would also return false instead of truncating a
        // file that is already there.
        if (!interactionsFileEN.exists()) {
            try {
                interactionsFileEN.createNewFile();
                // Loading the just-created empty file yields a configuration with no keys, so
                // interactions_en is non-null from here on even though it is still empty.
                interactions_en = YamlConfiguration.loadConfiguration(interactionsFileEN);
                // Saving right away writes the empty configuration back, so a parseable YAML file
                // is on disk before any defaults are merged.
                saveInteractionsEN();
            } catch (IOException e) {
                // A failure is only reported on the console in red, with the exception message
                // appended directly after the text. interactions_en keeps its previous value,
                // which is null on a first call, so later patch or save calls have no
                // configuration to work on.
                Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "Could not create the interactions_en.yml file" + e.getMessage());
            }
        }else{
            // The existing file is parsed as it is; no missing keys are added here, only by
            // patchInteractionsEN.
            interactions_en = YamlConfiguration.loadConfiguration(interactionsFileEN);
        }
    }

    /**
     * Does for the Spanish interaction file what setupInteractionsEN does for the English one:
     * ensures the language folder, binds interactionsFileES and leaves interactions_es holding the
     * parsed file, or an empty configuration when the file had to be created.
     */
    public void setupInteractionsES(){
        // Built the same way as in the other setup methods, so every method agrees on one language
        // folder under the data folder.
        File directory = new File(plugin.getDataFolder() + File.separator + "language");
        if (!directory.exists()) {
            directory.mkdir();
        }


        // Only interactions_es.yml is bound here; no older file name is moved aside for
        // interactions, unlike the message setups.
        interactionsFileES = new File(plugin.getDataFolder(), "language/interactions_es.yml");
        if (!interactionsFileES.exists()) {
            try {
                // On a first run this creates an empty file, and the load and save after it
                // produce an empty but valid YAML document for patchInteractionsES to fill.
                interactionsFileES.createNewFile();
                interactions_es = YamlConfiguration.loadConfiguration(interactionsFileES);
                saveInteractionsES();
            } catch (IOException e) {
                // As in the English setup, on failure the field keeps its prior value and nothing
                // is thrown to the caller.
                Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "Could not create the interactions_es.yml file" + e.getMessage());
            }
        }else{
            // The existing file is loaded as it is, so any reply lists an admin changed are what
            // the plugin sees.
            interactions_es = YamlConfiguration.loadConfiguration(interactionsFileES);
        }
    }

    /**
     * French version of the interaction setup: it binds interactionsFileFR to interactions_fr.yml
     * and assigns interactions_fr. The this-qualified field access behaves exactly like the
     * unqualified access in the English and Spanish methods.
     */
    public void setupInteractionsFR() {
        File directory = new File(this.plugin.getDataFolder() + File.separator + "language");
        if (!directory.exists()) {
            directory.mkdir();
        }

        // Resolved against the data folder the same way as the English and Spanish interaction
        // files.
        this.interactionsFileFR = new File(this.plugin.getDataFolder(), "language/interactions_fr.yml");
        if (!this.interactionsFileFR.exists()) {
            try {
                // If the folder could not be made, this call throws and interactions_fr is never
                // assigned, leaving it null on a first call.
                this.interactionsFileFR.createNewFile();
                this.interactions_fr = YamlConfiguration.loadConfiguration(this.interactionsFileFR);
                // Writing the empty configuration immediately means that reloadConfig later finds
                // a file at this path.
                saveInteractionsFR();
            } catch (IOException e) {
                Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "Could not create the interactions_fr.yml file" + e.getMessage());
            }
        } else {
            // An existing file is simply parsed; defaults are merged by patchInteractionsFR.
            this.interactions_fr = YamlConfiguration.loadConfiguration(this.interactionsFileFR);
        }
    }

    /**
     * Binds the English messages file. Any file named messages_en.yml is first moved aside to
     * messages_en(delete me).yml, so only messagescfg_en.yml is ever loaded into messages_en. For
     * example, if the folder holds messages_en.yml and no messagescfg_en.yml, the first is
     * renamed, the second is created empty, and patchMessagesEN later fills it with every default.
     */
    public void setupEN(){
        File directory = new File(plugin.getDataFolder() + File.separator + "language");
        if (!directory.exists()) {
            directory.mkdir();
        }

        // This value is only used to test for and rename the file under that name; the field is
        // reassigned to messagescfg_en.yml a few lines on.
        messagesFileEN = new File(plugin.getDataFolder(), "language/messages_en.yml");
        if(messagesFileEN.exists()){
            File nuevoArchivo = new File(plugin.getDataFolder(), "language/messages_en(delete me).yml");
            // The boolean result of renameTo is not checked. If the move does not happen,
            // messages_en.yml stays where it is and the same attempt runs on every later call;
            // this class never reads that file either way.
            messagesFileEN.renameTo(nuevoArchivo);
        }

        // From here on messagesFileEN names the file that is loaded, patched and saved, including
        // by reloadConfig.
        messagesFileEN = new File(plugin.getDataFolder(), "language/messagescfg_en.yml");
        // Creates the file only when it is missing, so edits to an existing messagescfg_en.yml are
        // kept.
        if (!messagesFileEN.exists()) {
            try {
                messagesFileEN.createNewFile();
                // The freshly created file is empty, so this gives an empty configuration that
                // patchMessagesEN fills.
                messages_en = YamlConfiguration.loadConfiguration(messagesFileEN);
                saveMessagesEN();
            } catch (IOException e) {
                // On failure messages_en keeps its earlier value, null on a first call, and the
                // error goes only to the console.
                Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "Could not create the messagescfg_en.yml file" + e.getMessage());
            }
        }else{
            // An existing file is loaded without being changed; keys it lacks are added later by
            // patchMessagesEN.
            messages_en = YamlConfiguration.loadConfiguration(messagesFileEN);
        }

    }

    /**
     * Spanish counterpart of setupEN. It moves any messages_es.yml aside to
     * messages_es(borrame).yml, then binds messagesFileES to messagescfg_es.yml, creating it empty
     * when absent, and loads it into messages_es.
     */
    public void setupES(){
        File directory = new File(plugin.getDataFolder() + File.separator + "language");
        if (!directory.exists()) {
            directory.mkdir();
        }

        // Points at the file under the name that is moved aside; only its existence is tested
        // before it is renamed.
        messagesFileES = new File(plugin.getDataFolder(), "language/messages_es.yml");
        if(messagesFileES.exists()){
            File nuevoArchivo = new File(plugin.getDataFolder(), "language/messages_es(borrame).yml");
            // As in setupEN, the rename result is ignored, so a failed move is retried silently on
            // each call.
            messagesFileES.renameTo(nuevoArchivo);
        }

        // The active Spanish messages file, used afterwards by patchMessagesES, saveMessagesES and
        // reloadConfig.
        messagesFileES = new File(plugin.getDataFolder(), "language/messagescfg_es.yml");
        if (!messagesFileES.exists()) {
            try {
                // Creating the file before loading means the configuration starts empty and is
                // then written straight back by saveMessagesES.
                messagesFileES.createNewFile();
                messages_es = YamlConfiguration.loadConfiguration(messagesFileES);
                saveMessagesES();
            } catch (IOException e) {
                // The failure is only logged; messages_es is not assigned when creation throws.
                Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "Could not create the messages_es.yml file" + e.getMessage());
            }
        }else{
            // Loads the existing Spanish messages unchanged.
            messages_es = YamlConfiguration.loadConfiguration(messagesFileES);
        }
    }

    /**
     * French counterpart of setupEN. It moves any messages_fr.yml aside to
     * messages_fr(borrame).yml, then binds messagesFileFR to messagescfg_fr.yml and loads it into
     * messages_fr, creating the file empty first when it does not exist.
     */
    public void setupFR() {
        File directory = new File(this.plugin.getDataFolder() + File.separator + "language");
        if (!directory.exists()) {
            directory.mkdir();
        }

        // Only used to test for and rename the file under that name before the field is repointed.
        this.messagesFileFR = new File(this.plugin.getDataFolder(), "language/messages_fr.yml");
        if (this.messagesFileFR.exists()) {
            File nuevoArchivo = new File(this.plugin.getDataFolder(), "language/messages_fr(borrame).yml");
            // The rename result is not checked; the same move is attempted on every call while the
            // file remains.
            this.messagesFileFR.renameTo(nuevoArchivo);
        }

        // This is the path that patchMessagesFR, saveMessagesFR and reloadConfig all use.
        this.messagesFileFR = new File(this.plugin.getDataFolder(), "language/messagescfg_fr.yml");
        if (!this.messagesFileFR.exists()) {
            try {
                this.messagesFileFR.createNewFile();
                // A new file loads as an empty configuration, so messages_fr is assigned before
                // the first save.
                this.messages_fr = YamlConfiguration.loadConfiguration(this.messagesFileFR);
                saveMessagesFR();
            } catch (IOException e) {
                // The failure is reported on the console and messages_fr is left unassigned by
                // this call.
                Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "Could not create the messages_fr.yml file" + e.getMessage());
            }
        } else {
            // An existing file is parsed as it is; French defaults are merged later by
            // patchMessagesFR.
            this.messages_fr = YamlConfiguration.loadConfiguration(this.messagesFileFR);
        }
    }

    /**
     * Merges the built-in English replies into interactions_en without changing anything already
     * there, then writes the file. Each interaction type gets a good-answers and a bad-answers
     * list of strings under a dotted key, 16 paths in all. interactions_en and interactionsFileEN
     * must already be assigned by setupInteractionsEN or reloadConfig.
     */
    public void patchInteractionsEN(){
        // Maps each full dotted path to its default value. The values are string lists, and the
        // Object value type matches what FileConfiguration.set takes.
        HashMap<String, Object> interactions = new HashMap<>();

        // Good answers //
        List<String> goodListStory = new ArrayList<>();
        // Every reply starts with &b, an ampersand colour code that is stored in the file as
        // literal text; this class does no colour translation.
        goodListStory.add("&bWhat a great story !, I like it");
        goodListStory.add("&bNever heard that");
        goodListStory.add("&bApparently you are a good student");
        goodListStory.add("&bI like your stories, tell me more!");
        goodListStory.add("&bSo the sheep were left alone");
        goodListStory.add("&bDid you really do that? You are a hero without a cape");
        goodListStory.add("&bI would have stayed in that cave");
        goodListStory.add("&bThey always liked climbing the mountains");
        // set treats each dot as a section separator, so this becomes a tell-a-story section
        // holding a good-answers list. The list is one value: a file that already has this path
        // keeps its own list, even a shorter or empty one, and nothing is appended to it.
        interactions.put("tell-a-story.good-answers", goodListStory);

        // Bad answers //
        List<String>  badListStory = new ArrayList<>();
        badListStory.add("&bSorry story, I did not like");
        badListStory.add("&bWhat, do you call telling stories?");
        badListStory.add("&bI better read a book");
        badListStory.add("&bYeah i dont think that happened");
        badListStory.add("&bBetter tell those stories to your grandma");
        badListStory.add("&bYou dont fool me, that didnt happen");
        badListStory.add("&bLess bad i didnt hear you");
        badListStory.add("&bDont talk to me anymore, Im tired of your stories");
        // Good and bad lists under the same parent are separate paths, so a file holding only one
        // of them still gets the other added.
        interactions.put("tell-a-story.bad-answers", badListStory);

        // Good answers //
        List<String>  goodListJoke = new ArrayList<>();
        goodListJoke.add("&bYou are a great joker");
        goodListJoke.add("&bWhat fun was that, tell me more");
        goodListJoke.add("&bSo the fox ate the sheep hahaha");
        goodListJoke.add("&bJajajaja. how did you fall .. how funny!");
        goodListJoke.add("&bSo the wolf stayed with the sheep");
        goodListJoke.add("&bJajajaja, Youre such an idiot");
        goodListJoke.add("&bJajaja, I think you should dedicate yourself to comedy");
        // The joke lists are stored under tell-a-joke, beside the tell-a-story section, and merge
        // the same way.
        interactions.put("tell-a-joke.good-answers", goodListJoke);

        // Bad answers //
        List<String> badListJoke = new ArrayList<>();
        badListJoke.add("&bIve heard that before ..");
        badListJoke.add("&bI better read a joke book");
        badListJoke.add("&bThat was not funny, how cruel you are :(");
        badListJoke.add("&bNow silence, I got tired of hearing the same joke over and over again...");
        interactions.put("tell-a-joke.bad-answers", badListJoke);

        // Good answers //
        List<String> goodlistGiveHug = new ArrayList<>();
        goodlistGiveHug.add("&bI like hugs");
        goodlistGiveHug.add("&bYou are very warm");
        goodlistGiveHug.add("&bYou should hug me more often");
        goodlistGiveHug.add("&bHugs unite hearts");
        goodlistGiveHug.add("&bYou have a good grip");
        // Becomes give-hug.good-answers; the hyphen is an ordinary key character, so only the dot
        // creates nesting.
        interactions.put("give-hug.good-answers", goodlistGiveHug);

        // Bad answers //
        List<String> badListGiveHug = new ArrayList<>();
        badListGiveHug.add("&bYou smell bad, go take a shower");
        badListGiveHug.add("&bIs that what you call giving hugs?");
        badListGiveHug.add("&bBetter a zombie hug me");
        interactions.put("give-hug.bad-answers", badListGiveHug);

        // Good answers //
        List<String> goodListFlirt = new ArrayList<>();
        goodListFlirt.add("&bYou make me blush");
        goodListFlirt.add("&bYes, you are also very beautiful");
        goodListFlirt.add("&bEver since I saw your eyes, I knew we had something special..");
        goodListFlirt.add("&bYou are beautiful");
        interactions.put("flirt.good-answers", goodListFlirt);

        // Bad answers //
        List<String>  badListFlirt = new ArrayList<>();
        badListFlirt.add("&bId better be flirted by a zombie");
        badListFlirt.add("&bYou are terrible flirting");
        badListFlirt.add("&b...");
        badListFlirt.add("&bOk");
        badListFlirt.add("&bYoure done?");
        badListFlirt.add("&bJaja..");
        badListFlirt.add("&bWe better be friends?");
        // %hearts% is kept as literal text inside the reply; no code in this class replaces it.
        badListFlirt.add("&bI like you but I love you as a friend sorry :(&c%hearts%");
        interactions.put("flirt.bad-answers", badListFlirt);

        // Good answers //
        List<String> goodListKiss = new ArrayList<>();
        goodListKiss.add("&bTime stands still when I kiss your lips");
        goodListKiss.add("&bTo love you I would steal a star, I would give it to you");
        goodListKiss.add("&bTo love you I would cross the seas just to kiss you");
        goodListKiss.add("&bI love you");
        // Four lines for each kiss list, stored under a kiss section like the others.
        interactions.put("kiss.good-answers", goodListKiss);

        // Bad answers //
        List<String> badListKiss = new ArrayList<>();
        badListKiss.add("&bUff no, what a bad kiss");
        badListKiss.add("&bTake off, dont kiss me! Bug!");
        badListKiss.add("&bGet away!");
        badListKiss.add("&bYou should take some mint pills");
        interactions.put("kiss.bad-answers", badListKiss);

        // Good answers //
        List<String> goodListChat = new ArrayList<>();
        goodListChat.add("&bWe should build a new house together");
        goodListChat.add("&bAn apple a day keeps zombies away");
        goodListChat.add("&bDid you know that the Chinese wall measures 21 million meters?");
        // The chat lists are three lines each in English; list lengths are free to differ between
        // languages and between good and bad answers.
        interactions.put("chat.good-answers", goodListChat);

        // Bad answers //
        List<String> badListChat = new ArrayList<>();
        badListChat.add("&bHow rude you are!");
        badListChat.add("&bThis is not treating someone you just met");
        badListChat.add("&bIf thats the way you talk to everyone? Better not talk");
        interactions.put("chat.bad-answers", badListChat);

        // Good answers //
        List<String> goodlistGift = new ArrayList<>();
        goodlistGift.add("&bI like diamonds!");
        goodlistGift.add("&bYou are a very special person to me, I love you");
        goodlistGift.add("&bI will love you, I will love you, as it is not allowed");
        goodlistGift.add("&bNo one has ever given me this before.");
        goodlistGift.add("&bThis is the best I have received in a long time");
        interactions.put("gift.good-answers", goodlistGift);

        // Bad answers //
        List<String> badListGift = new ArrayList<>();
        badListGift.add("&bIs that what you call a gift?");
        badListGift.add("&bBetter give it to someone poor");
        badListGift.add("&bDo you think you conquer with that?");
        badListGift.add("&bWhat a bad gift, the truth");
        badListGift.add("&bI have always hated these gifts, it is as if at Christmas they gave me clothes :(");
        badListGift.add("&bI think you should ask yourself better than giving away, before doing it");
        // Six bad gift replies against five good ones; each list stands on its own.
        interactions.put("gift.bad-answers", badListGift);

        // Good answers //
        List<String> goodlistAdvice = new ArrayList<>();
        goodlistAdvice.add("&bIt is the best advice I have ever received.");
        goodlistAdvice.add("&bI think now I can make better decisions");
        goodlistAdvice.add("&bThose words were all I needed, thank you");
        goodlistAdvice.add("&bNow I know that I should not fail");
        goodlistAdvice.add("&bI will not make the same mistake again, thank you.");
        interactions.put("advice.good-answers", goodlistAdvice);

        // Bad answers //
        List<String> badListAdvice = new ArrayList<>();
        badListAdvice.add("&bIt's the worst advice I've ever received");
        badListAdvice.add("&bYou are pathetic giving advice");
        badListAdvice.add("&bJust shut up");
        badListAdvice.add("&bA baby would give me better advice than you");
        badListAdvice.add("&bYou don't know how to give advice, leave me alone");
        // The last of the 16 paths. Adding a new interaction type here makes the merge below
        // append it to existing files on the next call.
        interactions.put("advice.bad-answers", badListAdvice);






        // HashMap iteration order is not the order of the put calls, so newly added paths land in
        // the file in no fixed order; paths that already exist keep their place.
        for(String key : interactions.keySet()){
            // contains checks the full dotted path. For example, a file holding only
            // kiss.good-answers with two lines keeps that list unchanged and gains
            // kiss.bad-answers plus the other 14 paths from this map.
            if (!interactions_en.contains(key)){
                // The default list object itself is stored under the path; the file is only
                // written when saveInteractionsEN runs below.
                interactions_en.set(key, interactions.get(key));
            }

        }

        // Runs even when nothing was added, so the file is rewritten on every call; a write
        // failure is only logged by saveInteractionsEN.
        saveInteractionsEN();
    }

    /**
     * Merges the English chat messages into messages_en in the same way as patchInteractionsEN.
     * Most values are single strings; Hire and CommandList are lists of lines. Keys containing a
     * dot, such as relationship.friends or info.son, become nested sections, and all others stay
     * at the top level. messages_en must already be assigned by setupEN or reloadConfig.
     */
    public void patchMessagesEN(){
        // If the same key were put twice, only the last value would be merged, because HashMap
        // keeps one value per key.
        HashMap<String, Object> messages = new HashMap<>();

        // Hire system //
        messages.put("SuccessPrefix", "&2&lNPCAlive &8");

        // A list of lines rather than one string. The blank entries are kept as empty strings and
        // give blank lines around the ruled header and footer; %jobname%, %salary% and %hours% are
        // left as literal placeholders.
        List<String> contrat = new ArrayList<>();
        contrat.add("");
        contrat.add("&7&m-----------&r &7[&eHire&7] &m-----------&r&7");
        contrat.add("");
        contrat.add("&7A) &bEnter job name");
        contrat.add("&7- Current: &a%jobname%");
        contrat.add("&7B) &bEnter salary to pay to the npc");
        contrat.add("&7- Current: &a%salary%");
        contrat.add("&7C) &bEnter working hours");
        contrat.add("&7- Current: &a%hours%");
        contrat.add("&7D) &bGenerate employment contract");
        contrat.add("&7Write in the chat the letter corresponding to the option you want to enter");
        contrat.add("&6Use &b/npcalive cancel &6to cancel the contract creation");
        contrat.add("");
        contrat.add("&7&m-----------&r &7[&eHire&7] &m-----------&r&7");
        contrat.add("");
        // Once a file has a Hire key, this default never replaces it, so changes to these lines
        // only reach files that lack the key.
        messages.put("Hire", contrat);
        // The job names, example salary and hour values are only text in the message; nothing in
        // this class checks input against them.
        messages.put("hire-salary", "&cEnter the salary you will pay the npc for the job, example: &b3000. &cType &7'cancel' &cto return");
        messages.put("hire-hours", "&cEnter the amount of time the npc will work, valid time: &b6h, 8h, 10h. &cType &7'cancel' &cto return");
        messages.put("hire-namejob", "&cEnter the name of the job, only the following jobs are allowed: &bminer, farmer, fishing, hunter. &cType &7'cancel' &cto return");
        messages.put("hire-cancel", "&cUse the &b/npcalive cancel &ccommand to cancel the contract creation.");
        messages.put("hire-succefully", "&cData entered correctly!");
        messages.put("hire-creation-succefully", "&cContract generated correctly! Check your inventory!");
        messages.put("hire-inventory-full", "&cThe contract could not be delivered, because you do not have space in the inventory, free a space and try again!!!");
        messages.put("hire-data-incomplete", "&cThe contract cannot be generated due to missing data to complete!!");
        messages.put("hire-npc-complete", "&cNPC successfully hired as %jobname%");
        messages.put("npc-has-job", "&b%npcname% &calready has an active job, you must fire him to be able to hire him with another job");
        // %npcname%, %date% and %money% are placeholders, and the dollar sign in front of %money%
        // is plain text.
        messages.put("dismissal-work", "&cYou still can't fire &b%npcname% &cfrom his job, you must wait until date &b%date% &cto fire him. You will be charged the amount of &b$%money% &cfor the dismissal.");
        messages.put("dismissal-work-success", "&cYou have successfully fired &b%npcname% &cfrom his job, &b$%money% &cof money has been paid from your account.");
        messages.put("dismissal-work-not-money", "&cYou don't have enough money to fire &b%npcname% &cfrom his job");
        messages.put("hire-salary-error", "&cSalary cannot contain letters");
        messages.put("hire-namejob-error", "&cJob name cannot contain numbers");


        // MessagePrefix and ErrorMessagePrefix are separate top-level keys, each merged on its
        // own.
        messages.put("MessagePrefix", "&7[&eNPCAlive&7]");
        messages.put("ErrorMessagePrefix", "&7[&cNPCAlive&7] ");

        // The whole value is the placeholder with a colour code, kept unchanged.
        messages.put("hearts", "&c%hearts%");
        messages.put("skin-reset", "&cSkin restored successfully");
        messages.put("npc-select", "&cNPC selected correctly");
        messages.put("npc-hide", "&cThe npc has been hidden or saved correctly");
        messages.put("clickonnpc", "&cError, click on an NPC");
        messages.put("max-npc-purshased", "&cYou are not allowed to buy more npc");
        messages.put("namenpc", "&6%namenpc%&7:");
        messages.put("player-not-found", "&cPlayer not found");
        messages.put("command-execute", "&cTo execute this command, you must access from the corresponding option in the npc interaction menu");
        messages.put("npc-sold", "&cNPC successfully sold by: &6$%price%");
        messages.put("whistle-left-click", "&cLeft click to call npc");
        messages.put("whistle-right-click", "&cRight click to hide the npc or send it home");
        messages.put("jobs-left-click", "&cLeft click to see available jobs");
        messages.put("npc-rename", "&cNPC name changed correctly");
        messages.put("npc-change-name", "&cUse the / npcalive rename (name) command to change the name of the npc. ");
        messages.put("npc-not-found", "&cNPC not found");
        messages.put("npc-not-found-skin", "&cThis npc does not have a saved skin, therefore it cannot be recovered");
        messages.put("npc-found", "&cI'm already here, what happens?");
        messages.put("npc-created-limit", "&cYou exceeded the npc creation limit established by the administration");
        messages.put("npc-created", "&cNPC successfully created");
        messages.put("get-npc-creation-head", "&cYou have received the NPC in your inventory, when you want it just put it on the ground and the NPC will appear.");
        messages.put("npc-onWork", "&cYou have a npc currently working, wait for me to come back to access another job");
        messages.put("toWork", "&cI come soon!");
        messages.put("onWork", "&cI'm still at work :(");
        messages.put("setHome-npc", "&cNPC home successfully established");
        messages.put("sendHome-npc", "&cSee you at home");
        messages.put("max-wife-limit", "&cYou have exceeded the maximum limit of allowed handcuffs");
        messages.put("action-pending", "&cYou have a pending action, use /npcalive cancel to cancel it");
        messages.put("npc-release", "&cThe npc has been successfully released");
        messages.put("npc-not-family", "&cThis npc is not part of your family, you can't make a home for it ");
        messages.put("npc-notsethome", "&cThis npc is not a home set, therefore it has been hidden");

        // The work-level messages are flat top-level keys; their hyphens do not create sections.
        messages.put("work-level-up-npcjob", "&cYou raised the level of work successfully");
        messages.put("work-level-up-npcjob-nomoney", "&cYou don't have enough money to improve this skill");
        messages.put("work-npcjob-nomoney", "&cYou don't have enough money to send the npc to work");
        messages.put("work-level-down-npc", "&cYou lowered the level of work successfully");
        messages.put("work-level-max", "&cYou have reached the maximum work level");
        messages.put("work-level-min", "&cYou can no longer lower the level of work");
        messages.put("nomoney", "&cYou do not have enough money to perform this action");
        messages.put("completed-work", "&cAwesome ! I'm done for today and brought you some things..");
        messages.put("worldNotAllowed", "&cInteraction with npc is not allowed in this world!");
        messages.put("noPermission", "&cYou do not have permission to perform this action!");
        messages.put("action-canceled", "&6Action canceled");
        messages.put("particle-toggle", "&6Particles disabled!");

        // commands system //
        messages.put("remove-notnullhearts", "&cError, you have not entered the number of hearts to delete! &buse: /npcalive remove (playername) (idnpc) &c(hearts)");
        messages.put("remove-notnullidnpc", "&cError, you have not entered the id of the npc! &buse: /npcalive remove (playername) &c(idnpc) &b(hearts)");
        messages.put("success-remove-hearts", "&6Hearts removed successfully!");

        messages.put("set-npc-skin", "Npc skin successfully changed!");
        messages.put("set-npc-skin-message", "Use the command: /npcalive setskin (name) to set a skin to npc, for example: /npcalive setskin ExamplePlayer. To cancel use /npcalive cancel");

        messages.put("add-notnullhearts", "&cError, you have not entered the number of hearts to set! &buse: /npcalive add (playername) (idnpc) &c(hearts)");
        messages.put("add-notnullidnpc", "&cError, you have not entered the id of the npc! &buse: /npcalive add (playername) &c(idnpc) &b(hearts)");
        messages.put("set-notnullnick", "&cError, you have not entered the name of player! &buse: /npcalive set &c(playername) &b(idnpc) (hearts)");
        messages.put("notnullnpcname", "&cError, you have not entered the name of npc!");
        messages.put("add-notnullnick", "&cError, you have not entered the name of player! &buse: /npcalive add &c(playername) &b(idnpc) (hearts)");
        messages.put("remove-notnullnick", "&cError, you have not entered the name of player! &buse: /npcalive remove &c(playername) &b(idnpc) (hearts)");
        messages.put("success-add-hearts", "&6Hearts added successfully!");
        messages.put("npc-shop-buy", "&cYou successfully purchased the npc for: &b$%price%");
        messages.put("set-notnullhearts", "&cError, you have not entered the number of hearts to set! &buse: /npcalive set (playername) (idnpc) &c(hearts)");
        messages.put("set-notnullidnpc", "&cError, you have not entered the id of the npc! &buse: /npcalive set (playername) &c(idnpc) &b(hearts)");
        messages.put("success-set-hearts", "&6Hearts set successfully!");
        messages.put("notonlineplayer", "&cThe player is not online!");
        messages.put("notnumericid", "&cError, the id of the npc entered must be a numeric value!");
        messages.put("notnumerichearts", "&cError, the number of hearts to set must be a numeric value!");
        // resetDB and resetDB-player are distinct keys; contains matches them exactly, so one
        // being present does not stop the other from being added.
        messages.put("resetDB", "&6You have successfully removed all data from the database!");
        messages.put("resetDB-player", "&6You deleted all player %player% data from the database with successfully!");
        messages.put("reload", "&cReloaded configuration");

        // Relationship system //
        messages.put("gift-activated", "&cClick the item in hand to npc, or use /npcalive cancel to cancel the gift");
        messages.put("action-cancele", "&cAction canceled");
        messages.put("not-ready-to-get-married", "&cExcuse me ?, Im not ready yet to get married, first we must know each other better");
        messages.put("invalid-gift", "&cI dont recognize this gift");
        messages.put("successfully-married-npc", "&cThis is the best day of my life");
        messages.put("already-married", "&cFool, whats wrong with you ?, were already married");
        messages.put("follow-npc", "&cI follow you wherever you want");
        // The leading space is part of the stored value and is written to the file as it is.
        messages.put("unfollow-npc", " &cOk i will stay here");
        messages.put("already-follow-npc", "&cIm already following you");
        messages.put("already-unfollow-npc", "&cIm not following you anymore");

        messages.put("notnull-npcson-name", "&cYou must assign a name to your son or daughter, use: /npcalive setname (name)");
        messages.put("notnull-npc-skin", "You must assign the name of the skin to set it in the npc, use: /npcalive setskin (name)");
        messages.put("npc-procreate", "&cSet a name for your child using: /npcalive setname (name), if you want to cancel this action use /npcalive cancel");
        messages.put("son-info-head", "&cChild of %name-father% and %name-mother%");
        messages.put("you-cant-have-children", "&cYou still cant have children");
        messages.put("cant-marry-your-son", "&cYou cannot marry your child");
        messages.put("wedding-message", "&cCongratulations to %nameplayer% for marrying with %namenpc%");
        messages.put("wedding-broadcast-message", "&cCongratulations to %nameplayer% for marrying with %namenpc%");
        messages.put("maximum-number-of-children", "&cYou cannot have more children, you have exceeded the maximum amount established by the administration");
        messages.put("have-a-child", "&cCongratulations to %nameplayer% for being the father of %namenpc%");
        messages.put("procreate-not-ready", "&cYou have not yet activated the procreate function");
        messages.put("have-a-child-broadcast", "&cCongratulations to %nameplayer% for being the father of %namenpc%");
        messages.put("inventory-full", "&cYou have the complete inventory, free up a space and try again");
        messages.put("have-a-child-inventory", "&cCongratulations to %nameplayer% you have received your child in the inventory, when you are ready just put him on the floor");

        // trad system //
        messages.put("notfoundnpc", "&cThe NPC ID entered is not correct");
        // relationship.* and info.* are the only dotted keys in this map, so they form two
        // sections. contains checks each leaf, so a label added here later still reaches files
        // that already have the section.
        messages.put("relationship.unknown", "Unknown");
        messages.put("relationship.acquaintances", "Acquaintances");
        messages.put("relationship.friends", "Friends");
        messages.put("relationship.partner", "Partner");
        messages.put("relationship.committed", "Committed");
        messages.put("relationship.married", "Married");
        messages.put("relationship.son", "Son");
        messages.put("relationship.daughter", "Daughter");
        messages.put("info.default", "Citizen");
        messages.put("info.son", "Son of: %namefather% and %namemother%");
        messages.put("info.daughter", "Daughter of: %namefather% and %namemother%");

        // add CommandList //
        List<String> CommandList = new ArrayList<>();
        CommandList.add("");
        CommandList.add("&7&m-----------&r &7[&eNPCAlive&7] &m-----------&r&7");
        CommandList.add("");
        CommandList.add("&b/npcalive help &7: Shows this command list.");
        CommandList.add("&b/npcalive reload &7: Reloads the plugin.");
        CommandList.add("&b/npcalive reset &7: Delete all saved data from the plugin.");
        CommandList.add("&b/npcalive cancel &7: Cancel any pending action to interact with the npc.");
        CommandList.add("&b/npcalive add (nick) (id) (hearts) &7: Add hearts to a player with a specific npc.");
        CommandList.add("&b/npcalive remove (nick) (id) (hearts) &7: Remove hearts to a player with a specific npc.");
        CommandList.add("&b/npcalive set (nick) (id) (hearts) &7: Set hearts to a player with a specific npc.");
        CommandList.add("&b/npcalive toggle &7: Enabled or disabled particles.");
        CommandList.add("&b/npcalive jobs &7: Access the jobs of the npc that are part of your family.");
        CommandList.add("&b/npcalive release (npcname) &7: Free an npc.");
        CommandList.add("&b/npcalive shop &7: Access the NPC shop.");
        CommandList.add("");
        // The footer text always reads page 1 of 1, since the help is a single list.
        CommandList.add("&7&m-----------&r&7[ &ePage &f(&a1&7/&a1&f) &r&7]&m------------&r&8");
        CommandList.add("");
        messages.put("CommandList", CommandList);


        // Same merge rule as for interactions: only keys missing from messages_en are set, in
        // HashMap iteration order.
        for(String key : messages.keySet()){
            if (!messages_en.contains(key)){
                // Values already in the file, including ones an admin translated or recoloured,
                // are never overwritten here.
                messages_en.set(key, messages.get(key));
            }

        }

        // Writes the merged configuration back even if no key was added.
        saveMessagesEN();
    }

    /**
     * Spanish counterpart of patchMessagesEN, writing into messages_es and saving through
     * saveMessagesES. Each language's method carries its own key list instead of sharing one, so a
     * key added to one method only reaches that language's file until it is added to the others
     * too.
     */
    public void patchMessagesES(){
        HashMap<String, Object> messages = new HashMap<>();
        // Hire system //
        messages.put("SuccessPrefix", "&2&lNPCAlive &8");
        // This default has a trailing space after the bracket; whatever the file holds for the key
        // is what gets used.
        messages.put("MessagePrefix", "&7[&eNPCAlive&7] ");
        List<String> contrat = new ArrayList<>();
        contrat.add("");
        contrat.add("&7&m-----------&r &7[&eHire&7] &m-----------&r&7");
        contrat.add("");
        contrat.add("&7A) &bIngresar nombre de trabajo");
        contrat.add("&7- Actual: &a%jobname%");
        contrat.add("&7B) &bIngresar el salario a pagar al NPC");
        contrat.add("&7- Actual: &a%salary%");
        contrat.add("&7C) &bIngresar horas de trabajo");
        contrat.add("&7- Actual: &a%hours%");
        contrat.add("&7D) &bGenerar contrato de trabajo");
        contrat.add("&7Escribe en el chat la letra correspondiente a la opcion que deseas ingresar");
        contrat.add("&6Usa &b/npcalive cancel &6para cancelar la creacion del contrato");
        contrat.add("");
        contrat.add("&7&m-----------&r &7[&eHire&7] &m-----------&r&7");
        contrat.add("");
        // Same list shape as the English Hire list: blank lines, header, four options and footer,
        // with the same placeholders.
        messages.put("Hire", contrat);
        messages.put("hire-salary", "&cIngresa el salario que le pagaras al npc por el trabajo, ejemplo: 3000. &cEscribe &7'cancel' &cpara volver");
        messages.put("hire-hours", "&cIngresa el tiempo que el npc trabajara, tiempo valido: &b6h, 8h, 10h. &cEscribe &7'cancel' &cpara volver");
        messages.put("hire-namejob", "&cIngresa el nombre del trabajo, solo estan permitidos los siguientes trabajos: &bminer, farmer, fishing, hunter. &cEscribe &7'cancel' &cpara volver");
        messages.put("hire-cancel", "&cUsa el comando &b/npcalive cancel &cpara cancelar la creacion del contrato.");
        messages.put("hire-succefully", "&cCampo ingresado correctamente!!");
        messages.put("hire-creation-succefully", "&cContrato generado correctamente! Revisa tu inventario!");
        messages.put("hire-inventory-full", "&cNo se pudo entregar el contrato, debido a que no tienes espacio en el inventario, libera un espacio e intenta nuevamente!!");
        messages.put("hire-data-incomplete", "&cNo se puede generar el contrato debido a que faltan datos por completar!!!");
        messages.put("npc-has-job", "&b%npcname% &cya tiene un trabajo activo, debes despedirlo para poder contratarlo con otro trabajo");
        messages.put("dismissal-work", "&cNo puedes despedir a &b%npcname% &cde su trabajo, debes esperar hasta la fecha &b%date% &cpara poder despedirlo. Se te cobrara la cantida de &b$%money% &cpor el despido.");
        messages.put("dismissal-work-success", "&cHaz despedido con exito a &b%npcname% &cde su trabajo, &b$%money% &cde dinero han sido pagados desde tu cuenta");
        messages.put("dismissal-work-not-money", "&cNo tienes suficiente dinero para despedir a &b%npcname% &cde su trabajo");
        messages.put("hire-salary-error", "&cEl salario no puede contener letras");
        messages.put("hire-namejob-error", "&cEl nombre del trabajo no puede contener numeros");
        // Accented characters are ordinary Java string content and reach the file through
        // FileConfiguration.save.
        messages.put("hire-npc-complete", "&cNPC contratado éxitosamente como: %jobname%");



        messages.put("ErrorMessagePrefix", "&7[&cNPCAlive&7] ");
        messages.put("clickonnpc", "&cError, haz click en un NPC");
        messages.put("hearts", "&c%hearts%");
        messages.put("namenpc", "&6%namenpc%&7:");
        messages.put("skin-reset", "&cSkin restablecida correctamente");

        messages.put("toWork", "&cVengo enseguida!");
        messages.put("npc-select", "&cNPC seleccionado correctamente!");
        messages.put("npc-hide", "&cEl npc ha sido escondido o guardado correctamente");
        messages.put("max-npc-purshased", "&cNo tienes permitido comprar mas NPC");
        messages.put("player-not-found", "&cJugador no encontrado");
        messages.put("npc-created", "&cNPC creado exitosamente");
        messages.put("npc-found", "&cYa estoy aqui, que sucede?");
        messages.put("command-execute", "&cPara ejecutar este comando, debes acceder desde la opcion correspondiente en el menu de interaccion del npc");
        messages.put("get-npc-creation-head", "&cHaz recibido el npc en tu inventario, cuando deses solo ponlo en el suelo y el npc aparecera");
        messages.put("npc-sold", "&cNPC vendido correctamente por: &6$%price%");
        messages.put("npc-not-found-skin", "&cEste npc tiene una skin guardada, por lo tanto no se puede recuperar");
        messages.put("npc-created-limit", "&cSuperaste el limite de creacion de npc establecidos por la administracion");
        messages.put("npc-rename", "&cNombre del npc cambiado correctamente");
        messages.put("npc-change-name", "&cUsa el comando /npcalive rename (nombre) para cambiar el nombre del npc");
        messages.put("whistle-left-click", "&cClic izquierdo para llamar al npc");
        messages.put("whistle-right-click", "&cClic derecho para esconder al npc o enviarlo a casa");
        messages.put("jobs-left-click", "&cClic izquierdo para ver trabajos disponibles");
        messages.put("nomoney", "&cNo tienes suficiente dinero para realizar esta accion");
        messages.put("npc-shop-buy", "&cCompraste exitosamente el npc por: %price%");
        messages.put("action-pending", "&cTienes una accion pendiente, usa /npcalive cancel para cancelarla");
        messages.put("setHome-npc", "&cHogar del npc establecido correctamente");
        messages.put("npc-release", "&cEl npc ha sido liberado correctamente");
        messages.put("npc-not-found", "&cNPC no encontrado");
        messages.put("npc-not-family", "&cEste npc no es parte de tu familia, no puedes establecerle un hogar");
        messages.put("npc-notsethome", "&cEste npc no tiene un hogar establecido, por lo tanto se ha ocultado");
        messages.put("npc-onWork", "&cTienes a un npc actualmente trabajando, espera a que vuelva para acceder a otro trabajo");
        messages.put("sendHome-npc", "&cNos vemos en casa!");
        // Defaults are grouped only by the order of the put calls; the map and the merge ignore
        // that grouping.
        messages.put("max-wife-limit", "&cHaz superado el limite máximo de esposas permitidas");

        messages.put("work-level-up-npcjob", "&cSubiste el nivel de trabajo con éxito");
        messages.put("work-level-up-npcjob-nomoney", "&cNo tienes suficiente dinero para mejorar esta habilidad");
        messages.put("work-npcjob-nomoney", "&cNo tienes suficiente dinero para enviar al npc a trabajar");
        messages.put("work-level-down-npc", "&cBajaste el nivel de trabajo con éxito");
        messages.put("work-level-max", "&cHaz alcanzado el nivel de trabajo máximo");
        messages.put("work-level-min", "&cYa no puedes bajar más el nivel de trabajo");
        messages.put("onWork", "&cAun sigo en el trabajo :(");
        messages.put("completed-work", "&cListo! ya he terminado por hoy y te he traido algunas cosas...");
        messages.put("noPermission", "&cNo tienes permiso para ejecutar este comando!");
        messages.put("action-canceled", "&6Acción cancelada");
        messages.put("worldNotAllowed", "&cEn este mundo no se permite interactuar con npc!");

        // Some defaults carry no colour code at the start and are stored exactly as written.
        messages.put("set-npc-skin", "Skin del npc cambiado con exito!");
        messages.put("notnull-npc-skin", "Debes asignar el nombre del skin para establecerlo en el npc, usa: /npcalive setskin (name)");

        // commands system //
        messages.put("remove-notnullhearts", "&cError, no has ingresado el numero de corazones a quitar! &busa: /npcalive remove (nombrejugador) (idnpc) &c(corazones)");
        messages.put("remove-notnullidnpc", "&cError, no has ingresado el id del npc! &busa: /npcalive remove (nombrejugador) &c(idnpc) &b(corazones)");
        messages.put("success-remove-hearts", "&6Corazones removidos exitosamente!");
        messages.put("set-npc-skin-message", "Usa el comando: /npcalive setskin (name) para establecer una skin al npc, por ejemplo: /npcalive setskin ExamplePlayer. Para cancelar usa /npcalive cancel");
        messages.put("notnullnpcname", "&cError, no has ingresado el nombre del npc!");
        messages.put("add-notnullhearts", "&cError, no has ingresado el numero de corazones a establecer! &busa: /npcalive add (nombrejugador) (idnpc) &c(corazones)");
        messages.put("set-notnullnick", "&cError, no has ingresado el nombre del jugador! &busa: /npcalive set &c(nombrejugador) &b(idnpc) (corazones)");
        messages.put("add-notnullnick", "&cError, no has ingresado el nombre del jugador! &busa: /npcalive add &c(nombrejugador) &b(idnpc) (corazones)");
        messages.put("remove-notnullnick", "&cError, no has ingresado el nombre del jugador! &busa: /npcalive remove &c(nombrejugador) &b(idnpc) (corazones)");
        messages.put("particle-toggle", "&6Particulas desactivadas");
        messages.put("add-notnullidnpc", "&cError, no has ingresado el id del npc! &busa: /npcalive add (nombrejugador) &c(idnpc) &b(corazones)");
        messages.put("success-add-hearts", "&6Corazones agregados exitosamente!");

        messages.put("set-notnullhearts", "&cError, no has ingresado el numero de corazones a establecer! &busa: /npcalive set (nombrejugador) (idnpc) &c(corazones)");
        messages.put("set-notnullidnpc", "&cError, no has ingresado el id del npc! &busa: /npcalive set (nombrejugador) &c(idnpc) &b(corazones)");
        messages.put("success-set-hearts", "&6Corazones establecidos exitosamente!");
        messages.put("notonlineplayer", "&cEl jugador no está conectado al servidor");
        messages.put("notfoundnpc", "&cLa ID del npc ingresada no es correcta");
        messages.put("notnumericid", "&cError, la id del npc ingresada debe ser un valor numerico!");
        messages.put("notnumerichearts", "&cError, el numero de corazones a establecer debe ser un valor numerico!");
        messages.put("resetDB", "&6Eliminaste todos los datos de la base de datos con exito!");
        messages.put("resetDB-player", "&6Has eliminado con exito todos los datos de la base de datos de %player%");
        messages.put("reload", "&cConfiguracion recargada");

        // Relationship system //
        messages.put("gift-activated", "&cClick con el item en mano para regalarlo, o usa /npcalive cancel para cancelar el regalo");
        messages.put("not-ready-to-get-married", "&cPerdona?, No estoy lista(a) para contraer matrimonio, primero debemos conocernos mejor");
        messages.put("invalid-gift", "&cNo reconozco este regalo");
        messages.put("successfully-married-npc", "&cEste es el mejor dia de mi vida");
        messages.put("already-married", "&cTonto(a), qué te pasa?, ya estamos casados");
        messages.put("follow-npc", "&cTe sigo a donde tu quieras");
        messages.put("unfollow-npc", "&cOk me quedaré aqui");
        messages.put("already-follow-npc", "&cYa te estoy siguiendo");
        messages.put("already-unfollow-npc", "&cYa no te sigo");
        messages.put("notnull-npcson-name", "&cDebes asignarle un nombre a tu hijo o hija, usa: /npcalive setname (nombre)");
        messages.put("npc-procreate", "&cEstablece un nombre a tu hijo usando: /npcalive setname (nombre), si quieres cancelar esta acción usa /npcalive cancel");
        messages.put("son-info-head", "&chijo(a) de %name-father% y %name-mother%");
        messages.put("you-cant-have-children", "&cTodavía no puedes tener hijos");
        messages.put("cant-marry-your-son", "&cNo puedes casarte con tu hijo(a)");
        messages.put("wedding-message", "&cFelicidades a %nameplayer% por casarse con %namenpc%");
        messages.put("wedding-broadcast-message", "&cFelicidades a %nameplayer% por casarse con %namenpc%");
        messages.put("maximum-number-of-children", "&cNo puedes tener mas hijos, haz superado la cantidad maxima establecida por la administracion");
        messages.put("have-a-child", "&cFelicidades a %nameplayer% por ser el padre de %namenpc%");
        messages.put("procreate-not-ready", "&cAun no tienes activa la funcion de procrear");
        messages.put("have-a-child-broadcast", "&cFelicidades a %nameplayer% por ser el padre de %namenpc%");
        messages.put("inventory-full", "&cTienes el inventario completo, libera un espacio y vuelve a intentarlo");
        messages.put("have-a-child-inventory", "&cFelicidades %nameplayer% haz recibido a tu hijo en el inventario, cuando estes listo solo ponlo en el suelo");

        // trad system //
        messages.put("relationship.unknown", "Desconocidos");
        messages.put("relationship.acquaintances", "Conocidos");
        messages.put("relationship.friends", "Amigos");
        messages.put("relationship.partner", "Pareja");
        messages.put("relationship.committed", "Comprometidos");
        messages.put("relationship.married", "Casados");
        messages.put("relationship.son", "Hijo");
        messages.put("relationship.daughter", "Hija");
        messages.put("info.default", "Ciudadano");
        messages.put("info.son", "Hijo de: %namefather% y %namemother%");
        messages.put("info.daughter", "Hija de: %namefather% y %namemother%");


        // add CommandList //
        List<String> CommandList = new ArrayList<>();
        CommandList.add("");
        CommandList.add("&7&m-----------&r &7[&eNPCAlive&7] &m-----------&r&7");
        CommandList.add("");
        CommandList.add("&b/npcalive help &7: Muestra esta lista de comandos.");
        CommandList.add("&b/npcalive reload &7: Recarga la configuracion del plugin.");
        CommandList.add("&b/npcalive reset &7: Borra todos los datos guardados del plugin.");
        CommandList.add("&b/npcalive cancel &7: Cancela cualquier acción pendiente para interactuar con un npc.");
        CommandList.add("&b/npcalive add (nick) (id) (hearts) &7: Agrega corazones a un jugador con un npc en especifico.");
        CommandList.add("&b/npcalive remove (nick) (id) (hearts) &7: Quita corazones a un jugador con un npc en especifico.");
        CommandList.add("&b/npcalive set (nick) (id) (hearts) &7: Establece corazones a un jugador con un npc en especifico.");
        CommandList.add("&b/npcalive toggle &7: Activa o desactiva las particulas.");
        CommandList.add("&b/npcalive jobs &7: Accede a los trabajos de los npc que son parte de tu familia.");
        CommandList.add("&b/npcalive release (nombre-npc) &7: Libera a un npc.");
        CommandList.add("&b/npcalive shop &7: Accede a la tienda de NPC.");
        CommandList.add("");
        // The footer line is identical across languages.
        CommandList.add("&7&m-----------&r&7[ &ePage &f(&a1&7/&a1&f) &r&7]&m------------&r&8");
        CommandList.add("");
        messages.put("CommandList", CommandList);


        // Adds only the keys messages_es lacks; existing Spanish text stays as it is.
        for(String key : messages.keySet()){
            if (!messages_es.contains(key)){
                messages_es.set(key, messages.get(key));
            }

        }


        // Rewrites messagescfg_es.yml on every call; errors are only logged.
        saveMessagesES();
    }

    /**
     * Spanish counterpart of patchInteractionsEN: builds the same 16 dotted paths with Spanish
     * replies, adds those missing from interactions_es and saves through saveInteractionsES.
     */
    public void patchInteractionsES(){
        // The map is rebuilt on every call, so nothing carries over between calls apart from what
        // is already in the file.
        HashMap<String, Object> interactions = new HashMap<>();
        // Good answers //
        List<String> goodListStory = new ArrayList<>();
        goodListStory.add("&bQue gran historia!, me agrada");
        goodListStory.add("&bJamas habia oido eso");
        goodListStory.add("&bAl parecer eres un buen estudiante");
        goodListStory.add("&bMe gustan tus historias, cuentame mas!");
        goodListStory.add("&bEntonces las ovejas se quedaron solas");
        goodListStory.add("&bDe verdad hiciste eso?, eres un heroe sin capa");
        goodListStory.add("&bYo me hubiese quedado en esa cueva");
        goodListStory.add("&bSiempre ha gustado escalar las montañas");
        interactions.put("tell-a-story.good-answers", goodListStory);

        // Bad answers //
        List<String>  badListStory = new ArrayList<>();
        badListStory.add("&bPesima historia, no me gusto");
        badListStory.add("&bQue?, a eso llamas contar historias?");
        badListStory.add("&bMejor me leo un libro");
        badListStory.add("&bSi?, no creo que haya sucedido eso");
        badListStory.add("&bMejor cuentale esas historias a tu abuela");
        badListStory.add("&bA mi no me enganas, eso no paso");
        badListStory.add("&bMenosmal no te escuche");
        badListStory.add("&bNo me hables mas, estoy cansado(a) de tus historias");
        interactions.put("tell-a-story.bad-answers", badListStory);

        // Good answers //
        List<String>  goodListJoke = new ArrayList<>();
        goodListJoke.add("&bEres un gran bromista");
        goodListJoke.add("&bQue divertido fue eso, cuentame mas");
        goodListJoke.add("&bAsi que el zorro se comio a la oveja jajaja");
        goodListJoke.add("&bJajajaja. como te fuiste a caer.. que gracioso!");
        goodListJoke.add("&bEntonces el lobo se quedo con la oveja");
        goodListJoke.add("&bJajajaja, eres tan idiota");
        // This reply ends with a colour code and the literal %hearts% placeholder, stored as it
        // is.
        goodListJoke.add("&bJajaja, creo que deberias dedicarte a la comedia&c%hearts%");
        interactions.put("tell-a-joke.good-answers", goodListJoke);

        // Bad answers //
        List<String> badListJoke = new ArrayList<>();
        badListJoke.add("&bEso ya lo he oido antes..");
        badListJoke.add("&bQue?, a eso llamas contar historias?");
        badListJoke.add("&bMejor me leo un libro de chistes");
        badListJoke.add("&bYa silencio, me canse de oir la misma broma una y otra vez...");
        interactions.put("tell-a-joke.bad-answers", badListJoke);

        // Good answers //
        List<String> goodlistGiveHug = new ArrayList<>();
        goodlistGiveHug.add("&bMe gustan los abrazos");
        goodlistGiveHug.add("&bEstas muy abrigadito");
        goodlistGiveHug.add("&bDeberias abrazarme mas a menudo");
        goodlistGiveHug.add("&bLos abrazos unen los corazones");
        goodlistGiveHug.add("&bTienes un buen agarre");
        interactions.put("give-hug.good-answers", goodlistGiveHug);

        // Bad answers //
        List<String> badListGiveHug = new ArrayList<>();
        badListGiveHug.add("&bQue mal hueles, ve a ducharte ");
        badListGiveHug.add("&bA eso llamas dar abrazos?");
        badListGiveHug.add("&bMejor que me abraze un zombie");
        badListGiveHug.add("&bHueles a caca");
        badListGiveHug.add("&bAnda a ver si esta lloviendo en la esquina?");
        // Five bad hug replies here; list lengths are independent of the other languages.
        interactions.put("give-hug.bad-answers", badListGiveHug);

        // Good answers //
        List<String> goodListFlirt = new ArrayList<>();
        goodListFlirt.add("&bMe sonrojas");
        goodListFlirt.add("&bSi?, tu tambien estas muy guapo(a)");
        goodListFlirt.add("&bDesde que vi tus ojos, supe que teniamos algo especial..");
        goodListFlirt.add("&bEres hermoso(a) ");
        interactions.put("flirt.good-answers", goodListFlirt);

        // Bad answers //
        List<String>  badListFlirt = new ArrayList<>();
        badListFlirt.add("&bMejor me coquetea un zombie");
        badListFlirt.add("&bEres pesimo coqueteando");
        badListFlirt.add("&b...");
        badListFlirt.add("&bOk");
        badListFlirt.add("&bYa terminaste?");
        badListFlirt.add("&bJaja..");
        badListFlirt.add("&bMejor seamos amigos?");
        badListFlirt.add("&bMe caes bien, pero te quiero como amigo lo siento :(");
        badListFlirt.add("&bEres lindo(a) y todo pero no eres mi tipo");
        interactions.put("flirt.bad-answers", badListFlirt);

        // Good answers //
        List<String> goodListKiss = new ArrayList<>();
        goodListKiss.add("&bEl tiempo se detiene cuando beso tus labios");
        goodListKiss.add("&bPor amarte robaria una estrella, te la regalaria");
        goodListKiss.add("&bPor amarte cruzaria los mares solo por besarte");
        goodListKiss.add("&bTe amo");
        interactions.put("kiss.good-answers", goodListKiss);

        // Bad answers //
        List<String> badListKiss = new ArrayList<>();
        badListKiss.add("&bUff no, que mal besas");
        badListKiss.add("&bQuitate no me beses!, insecto!");
        badListKiss.add("&bAlejate!");
        badListKiss.add("&bDeberias tomarte unas pastillas de menta");
        interactions.put("kiss.bad-answers", badListKiss);

        // Good answers //
        List<String> goodListChat = new ArrayList<>();
        goodListChat.add("&bDeberiamos construir una casa nueva juntos");
        goodListChat.add("&bUna manzana al dia mantiene alejados a los zombies");
        goodListChat.add("&bSabias que la muralla china mide 21 millones de metros?");
        goodListChat.add("&bEspero que este año sea el mejor!");
        goodListChat.add("&bUn dia me comi una serpiente");
        goodListChat.add("&bMe gusta mucho el mar");
        // Six good chat lines in Spanish; the merge stores whatever length the list has.
        interactions.put("chat.good-answers", goodListChat);

        // Bad answers //
        List<String> badListChat = new ArrayList<>();
        badListChat.add("&bQue mal educado eres!");
        badListChat.add("&bMejor hablemos en otro momento...");
        badListChat.add("&bAsi no se trata a alguien que recien conoces");
        badListChat.add("&bSi asi le hablas a todos?, mejor no hables");
        badListChat.add("&bQue grosero");
        badListChat.add("&bEso mismo le dices a todas?");
        badListChat.add("&bYa me tengo que ir, adios!");
        badListChat.add("&bOk..");
        interactions.put("chat.bad-answers", badListChat);

        // Good answers //
        List<String> goodlistGift = new ArrayList<>();
        goodlistGift.add("&bMe gustan los dimantes!");
        goodlistGift.add("&bEres una persona muy especial para mi, te amo");
        goodlistGift.add("&bTe amare, te amare, como no esta permitido");
        goodlistGift.add("&bNunca nadie me habia regalado esto");
        goodlistGift.add("&bEsto es lo mejor que he recibido en mucho tiempo");
        interactions.put("gift.good-answers", goodlistGift);

        // Bad answers //
        List<String> badListGift = new ArrayList<>();
        badListGift.add("&bA eso llamas regalo?");
        badListGift.add("&bMejor daselos a alguien pobre");
        badListGift.add("&bTu crees que con eso conquistas? ");
        badListGift.add("&bQue mal regalo, la verdad");
        badListGift.add("&bSiempre he odiado estos regalos, es como si en navidad me regalaran ropa :(");
        badListGift.add("&bCreo que deberias plantearte mejor que regalar, antes de hacerlo");
        interactions.put("gift.bad-answers", badListGift);

        // Good answers //
        List<String> goodlistAdvice = new ArrayList<>();
        goodlistAdvice.add("&bEs el mejor consejo que he recibido");
        goodlistAdvice.add("&bCreo que ahora podre tomar mejores decisiones");
        goodlistAdvice.add("&bEsas palabras eran todo lo que necesitaba, gracias <3");
        goodlistAdvice.add("&bAhora ya se en que no debo fallar");
        goodlistAdvice.add("&bYa no volvere a cometer el mismo error, gracias <3");
        interactions.put("advice.good-answers", goodlistAdvice);

        // Bad answers //
        List<String> badListAdvice = new ArrayList<>();
        badListAdvice.add("&bEs el peor consejo que he recibido");
        badListAdvice.add("&bEres patetico dando consejos");
        badListAdvice.add("&bMejor callate");
        badListAdvice.add("&bUn bebe me daria mejores consejos que tu");
        badListAdvice.add("&bNo sabes dar consejos, dejame tranquilo ");
        // Last Spanish interaction path; any path added to the English map needs its own Spanish
        // line here to appear in interactions_es.yml.
        interactions.put("advice.bad-answers", badListAdvice);


        // Only missing paths are set; an existing list is kept whole, however long it is.
        for(String key : interactions.keySet()){
            if (!interactions_es.contains(key)){
                interactions_es.set(key, interactions.get(key));
            }

        }

        // Saves the whole Spanish interaction configuration, changed or not.
        saveInteractionsES();
    }

    /**
     * French counterpart of patchInteractionsEN: builds the same 16 dotted paths with French
     * replies, merges the missing ones into interactions_fr and saves through saveInteractionsFR.
     * It needs setupInteractionsFR or reloadConfig to have run first.
     */
    public void patchInteractionsFR() {
        // Keyed by dotted path exactly as in the other interaction methods, so the French file
        // ends up with the same sections.
        HashMap<String, Object> interactions = new HashMap<>();

        // Good answers //
        List<String> goodListStory = new ArrayList<>();
        goodListStory.add("&bCette histoire est géniale, je l''aime bien");
        goodListStory.add("&bJe n''ai jamais entendu ça");
        goodListStory.add("&bApparemment, tu es un bon élève");
        goodListStory.add("&bJ''aime tes histoires, raconte m''en plus !");
        goodListStory.add("&bAlors les moutons sont restés seuls");
        goodListStory.add("&bVous avez vraiment fait ça ? Vous êtes un héros!");
        goodListStory.add("&bJe serais bien resté dans cette grotte");
        goodListStory.add("&bIls ont toujours aimé grimper dans les montagnes");
        // The strings are stored character for character as they appear in the source.
        interactions.put("tell-a-story.good-answers", goodListStory);

        // Bad answers //
        List<String> badListStory = new ArrayList<>();
        badListStory.add("&bDésolé pour l''''histoire, je n''''ai pas aimé");
        badListStory.add("&bQuoi, tu appelles ça raconter des histoires?");
        badListStory.add("&bJe ferais mieux de lire un livre");
        badListStory.add("&bOui, je ne pense pas que ce soit le cas");
        badListStory.add("&bTu ferais mieux de raconter ces histoires á ta grand-mère");
        badListStory.add("&bVous ne me tromperez pas, ça n''est pas arrivé!");
        badListStory.add("&bMalgré tout, je ne t''ai pas écouté");
        badListStory.add("&bNe me parle plus, j''en ai assez de tes histoires");
        interactions.put("tell-a-story.bad-answers", badListStory);

        // Good answers //
        List<String> goodListJoke = new ArrayList<>();
        goodListJoke.add("&bTu es un grand blagueur");
        goodListJoke.add("&bQu''''est-ce que c''''était amusant, dis m''''en plus");
        goodListJoke.add("&bAlors le renard a mangé le mouton hahaha");
        goodListJoke.add("&bHahahaha. comment es-tu tombé... c''''est très drôle!!");
        goodListJoke.add("&bAlors le loup est resté avec le mouton");
        goodListJoke.add("&bHahahaha, tu es bête");
        goodListJoke.add("&bHahahaha, je pense que tu devrais te consacrer à la comédie");
        interactions.put("tell-a-joke.good-answers", goodListJoke);

        // Bad answers //
        List<String> badListJoke = new ArrayList<>();
        badListJoke.add("&bJ''''ai déjà entendu ça avant...");
        badListJoke.add("&bJe devrais lire un livre de blagues");
        badListJoke.add("&bCe n''''était pas drôle, tu es vraiment cruel :)");
        badListJoke.add("&bMaintenant silence, j''''en ais marre d''''entendre la même blague encore et encore...");
        interactions.put("tell-a-joke.bad-answers", badListJoke);

        // Good answers //
        List<String> goodlistGiveHug = new ArrayList<>();
        goodlistGiveHug.add("&bJ''aime les câlins");
        goodlistGiveHug.add("&bVous êtes très chaleureux");
        goodlistGiveHug.add("&bVous devriez me serrer dans vos bras plus souvent");
        goodlistGiveHug.add("&bLes câlins unissent les coeurs");
        goodlistGiveHug.add("&bVous avez une bonne poigne");
        interactions.put("give-hug.good-answers", goodlistGiveHug);

        // Bad answers //
        List<String> badListGiveHug = new ArrayList<>();
        badListGiveHug.add("&bVous sentez mauvais, allez prendre une douche");
        badListGiveHug.add("&bC''est ça que tu appelles faire des câlins ?");
        badListGiveHug.add("&bMieux vaut qu''un zombie me fasse un câlin");
        interactions.put("give-hug.bad-answers", badListGiveHug);

        // Good answers //
        List<String> goodListFlirt = new ArrayList<>();
        goodListFlirt.add("&bVous me faites rougir");
        goodListFlirt.add("&bOui, tu es aussi très joli(e)");
        goodListFlirt.add("&bDès que j''ai vu tes yeux, j''ai su que nous avions quelque chose de spécial...");
        goodListFlirt.add("&bVous êtes joli(e)");
        interactions.put("flirt.good-answers", goodListFlirt);

        // Bad answers //
        List<String> badListFlirt = new ArrayList<>();
        badListFlirt.add("&bJe préfère flirté par un zombie");
        badListFlirt.add("&bVous êtes mauvais pour flirter");
        badListFlirt.add("&b...");
        badListFlirt.add("&bOk");
        badListFlirt.add("&bVous avez fini ?");
        badListFlirt.add("&bJaja..");
        badListFlirt.add("&bOn ferait mieux d''être amis ?");
        badListFlirt.add("&bJe t''aime bien mais je t''aime en tant qu''ami, désolé :(");
        // Same flirt section layout as the other languages, good and bad lists under one parent.
        interactions.put("flirt.bad-answers", badListFlirt);

        // Good answers //
        List<String> goodListKiss = new ArrayList<>();
        goodListKiss.add("&bLe temps s''arrête quand j''embrasse tes lèvres");
        goodListKiss.add("&bPour t''aimer, je volerais une étoile et je te la donnerais.");
        goodListKiss.add("&bPour t''aimer je traverserais les mers juste pour t''embrasser");
        goodListKiss.add("&bJe t''aime");
        interactions.put("kiss.good-answers", goodListKiss);

        // Bad answers //
        List<String> badListKiss = new ArrayList<>();
        badListKiss.add("&bUff non, quel mauvais baiser");
        badListKiss.add("&bPartez, ne m''embrassez pas ! Punaise !");
        badListKiss.add("&bPartez!");
        badListKiss.add("&bVous devriez prendre des pilules à la menthe");
        interactions.put("kiss.bad-answers", badListKiss);

        // Good answers //
        List<String> goodListChat = new ArrayList<>();
        goodListChat.add("&bNous devrions construire une nouvelle maison ensemble");
        goodListChat.add("&bUne pomme par jour éloigne les zombies!");
        goodListChat.add("&bVous saviez que la muraille de Chine mesure 21 millions de mètres ?");
        interactions.put("chat.good-answers", goodListChat);

        // Bad answers //
        List<String> badListChat = new ArrayList<>();
        badListChat.add("&bComme vous êtes grossier!");
        badListChat.add("&bCe n'est pas une façon de traiter quelqu'un qu'on vient de rencontrer.");
        badListChat.add("&bSi c'est comme ça que tu parles à tout le monde ? Mieux vaut ne pas parler");
        interactions.put("chat.bad-answers", badListChat);

        // Good answers //
        List<String> goodlistGift = new ArrayList<>();
        goodlistGift.add("&bJ''aime les diamants!");
        goodlistGift.add("&bTu es une personne très spéciale pour moi, je t''aime");
        goodlistGift.add("&bJe t''aimerai, je t''aimerai, comme ce n'est pas permis");
        goodlistGift.add("&bPersonne ne m''a jamais donné ça avant.");
        goodlistGift.add("&bC''est le meilleur que j''ai reçu depuis longtemps");
        interactions.put("gift.good-answers", goodlistGift);

        // Bad answers //
        List<String> badListGift = new ArrayList<>();
        badListGift.add("&bC''est ce que tu appelles un cadeau ?");
        badListGift.add("&bVaut mieux le donner à un pauvre");
        badListGift.add("&bTu crois que tu vas me conquérir avec ça ?");
        badListGift.add("&bQuel mauvais cadeau !");
        badListGift.add("&bJ''ai toujours détesté ces cadeaux, c''''est comme si à Noël on me donnait des vêtements :(");
        badListGift.add("&bJe pense que tu devrais te demander ce qui est mieux que de donner, avant de le faire");
        interactions.put("gift.bad-answers", badListGift);

        // Good answers //
        List<String> goodlistAdvice = new ArrayList<>();
        goodlistAdvice.add("&bC'est le meilleur conseil que j'ai jamais reçu.");
        goodlistAdvice.add("&bJe pense que maintenant je peux prendre de meilleures décisions");
        goodlistAdvice.add("&bCes mots étaient tout ce dont j'avais besoin, merci");
        goodlistAdvice.add("&bMaintenant je sais que je ne devrais pas échouer");
        goodlistAdvice.add("&bJe ne referai plus la même erreur, merci.");
        interactions.put("advice.good-answers", goodlistAdvice);

        // Bad answer //
        List<String> badListAdvice = new ArrayList<>();
        badListAdvice.add("&bC'est le pire conseil que j'ai jamais reçu");
        badListAdvice.add("&bTu es pathétique en donnant des conseils");
        badListAdvice.add("&bC'est mieux que tu te tais");
        badListAdvice.add("&bUn bébé me conseillerait mieux que toi");
        badListAdvice.add("&bTu ne sais pas comment donner des conseils, laisse-moi tranquille");
        // Completes the 16 French paths; the merge below adds whichever of them interactions_fr
        // lacks.
        interactions.put("advice.bad-answers", badListAdvice);

        // As elsewhere, an existing path is left untouched and a missing one is added with the
        // default list.
        for(String key : interactions.keySet()){
            if (!interactions_fr.contains(key)){
                interactions_fr.set(key, interactions.get(key));
            }

        }

        // The file is written on every call, whether or not anything changed.
        saveInteractionsFR();
    }

    /**
     * French counterpart of patchMessagesEN, merging into messages_fr and saving through
     * saveMessagesFR. The order of the put calls does not matter, because the map keeps no order
     * of its own and contains checks each key independently; here the prefixes are put after the
     * Hire messages with the same result.
     */
    public void patchMessagesFR(){
        HashMap<String, Object> messages = new HashMap<>();

        // Hire system //
        List<String> contrat = new ArrayList<>();
        contrat.add("");
        contrat.add("&7&m-----------&r &7[&eHire&7] &m-----------&r&7");
        contrat.add("");
        contrat.add("&7A) &bEntrez le nom du travail");
        contrat.add("&7- Actuel: &a%jobname%");
        contrat.add("&7B) &bEntrez le salaire à payer au npc");
        contrat.add("&7- Actuel: &a%salary%");
        contrat.add("&7C) &bSaisir les heures de travail");
        contrat.add("&7- Actuel: &a%hours%");
        contrat.add("&7D) &bGénérer un contrat de travail");
        contrat.add("&7Écrivez dans le chat la lettre correspondant à l'option que vous souhaitez saisir");
        contrat.add("&6Utilisez &b/npcalive cancel &6pour annuler la création du contrat");
        contrat.add("");
        contrat.add("&7&m-----------&r &7[&eHire&7] &m-----------&r&7");
        contrat.add("");
        // Same Hire list layout and placeholders as the English and Spanish lists.
        messages.put("Hire", contrat);
        messages.put("hire-salary", "&cEntrez le salaire que vous paierez au npc pour le travail, exemple: 3000. &bTapez 'annuler' pour revenir.");
        messages.put("hire-hours", "&cEntrez l'heure à laquelle le npc fonctionnera, heure valide: &b6h, 8h, 10h. &cTapez &7'annuler' &cpour revenir.");
        messages.put("hire-namejob", "&cSaisissez le nom du job, seuls les jobs suivants sont autorisés: &bminer, farmer, fishing, hunter. &bTapez 'annuler' pour revenir.");
        messages.put("hire-cancel", "&cUtilisez la commande &b/npcalive cancel &cannuler la création du contrat.");
        messages.put("hire-succefully", "&cDonnées saisies correctement!!");
        messages.put("hire-creation-succefully", "&cContrat généré correctement! Vérifiez votre inventaire!");
        messages.put("hire-inventory-full", "&cLe contrat n'a pas pu être livré, car vous n'avez pas de place dans l'inventaire, libérez une place et réessayez!");
        messages.put("hire-data-incomplete", "&cLe contrat ne peut pas être généré en raison de données manquantes à compléter!!");
        messages.put("hire-npc-complete", "&cPNJ embauché avec succès en tant que: %jobname%");
        messages.put("npc-has-job", "&b%npcname% &ca déjà un emploi actif, vous devez le licencier pour pouvoir embaucher un autre emploi");
        messages.put("dismissal-work", "&cVous ne pouvez toujours pas licencier &b%npcname% &cde son travail, vous devez attendre la date &b%date% &cpour le licencier. Vous serez facturé le montant de &b$%money% &cpour le licenciement.");
        messages.put("dismissal-work-success", "&cVous avez tiré avec succès &b%npcname% &cde son travail, &b$%money% &cd'argent a été payé à partir de votre compte.");
        messages.put("dismissal-work-not-money", "&cVous n'avez pas assez d'argent pour renvoyer &b%npcname% &cde son travail");
        messages.put("hire-salary-error", "&cLe salaire ne peut pas contenir de lettres");
        messages.put("hire-namejob-error", "&cLe nom du travail ne peut pas contenir de chiffres");

        // Put later than in the other languages; the order has no effect on the outcome.
        messages.put("SuccessPrefix", "&2&lNPCAlive &8");
        messages.put("MessagePrefix", "&7[&eNPCAlive&7]");
        messages.put("max-npc-purshased", "&cVous n''êtes pas autorisé à acheter plus de PNJ");
        messages.put("ErrorMessagePrefix", "&7[&cNPCAlive&7] ");
        messages.put("npc-select", "&cPNJ sélectionné correctement");
        messages.put("hearts", "&c%hearts%");
        messages.put("npc-hide", "&cLe PNJ a été masqué ou enregistré correctement");
        messages.put("clickonnpc", "&cErreur, cliquer sur un PNJ");
        messages.put("skin-reset", "&cpeau restaurée avec succès");
        messages.put("namenpc", "&6%namenpc%&7:");
        messages.put("npc-not-found", "&cPNJ non trouvé");


        messages.put("command-execute", "&cPour exécuter cette commande, vous devez accéder à partir de l'option correspondante dans le menu d'interaction npc.");
        messages.put("npc-sold", "&cPNJ vendu avec succès par: &6$%price%");
        messages.put("whistle-left-click", "&cClic gauche pour appeler npc");
        messages.put("whistle-right-click", "&cClic droit pour masquer le npc ou l'envoyer à la maison");
        messages.put("jobs-left-click", "&cFaites un clic gauche pour voir les emplois disponibles");
        messages.put("npc-rename", "&cLe nom du Npc a changé correctement!");
        messages.put("npc-change-name", "&cUtilisez la commande /npcalive rename (name) pour renommer le npc");
        messages.put("npc-not-found-skin", "&cCe PNJ n'a pas de skin sauvegardé, il ne peut donc pas être récupéré.");
        messages.put("resetDB-player", "&6Vous avez supprim avec succs toutes les donnes de la base de donnes %player%");
        messages.put("player-not-found", "&cJoueur non trouvé");
        messages.put("npc-found", "&cJe suis déjà là, que se passe-t-il ?");
        messages.put("npc-created-limit", "&cVous avez dépassé la limite de création de PNJ établie par l''''administration.");
        messages.put("npc-created", "&cPNJ créé avec succès");
        // Whatever text a default has is stored unchanged when its key is missing; nothing here
        // checks which language a value is in.
        messages.put("get-npc-creation-head", "&cYou have received the npc in your inventory, when you want just put it on the ground and the npc will appear");
        messages.put("npc-onWork", "&cVous avez un PNJ qui travaille actuellement. Attendez qu'il revienne pour accéder à un autre travail");
        messages.put("toWork", "&cJe viens bientôt !");
        messages.put("onWork", "&cJe suis encore au travail :(");
        messages.put("setHome-npc", "&cLa maison du PNJ a été établie avec succès");
        messages.put("sendHome-npc", "&cSee you at home");
        messages.put("max-wife-limit", "&cVous avez dépassé la limite maximale de menottes autorisées");
        messages.put("action-pending", "&cVous avez une action en cours, utilisez /npcalive cancel pour l'annuler");
        messages.put("npc-release", "&cLe PNJ a été libéré avec succès");
        messages.put("npc-not-family", "&cCe PNJ ne fait pas partie de votre famille, vous ne pouvez pas faire un foyer avec lui");
        messages.put("npc-notsethome", "&cCe PNJ n''est pas un home set, donc il a été caché");

        messages.put("work-level-up-npcjob", "&cVous avez élevé le niveau de travail avec succès");
        messages.put("work-level-up-npcjob-nomoney", "&cVous n'avez pas assez d'argent pour améliorer cette compétence");
        messages.put("work-npcjob-nomoney", "&cVous n''avez pas assez d''argent pour envoyer le PNJ au travail");
        messages.put("work-level-down-npc", "&cVous avez baissé le niveau de travail avec succès");
        messages.put("work-level-max", "&cVous avez atteint le niveau de travail maximum");
        messages.put("work-level-min", "&cVous ne pouvez plus baisser le niveau de travail");
        messages.put("nomoney", "&cVous n''avez pas assez d''argent pour effectuer cette action.");
        messages.put("completed-work", "&cClever! I'm done for today and I've brought you some things...");
        messages.put("worldNotAllowed", "&cL'interaction avec les PNJ n'est pas autorisée dans ce monde !");
        messages.put("noPermission", "&cVous n''avez pas la permission d''effectuer cette action !");
        // action-cancele and action-canceled are two distinct keys, and each is merged on its own.
        messages.put("action-cancele", "&cL'action est annulée");
        messages.put("particle-toggle", "&6Particules désactivées!");

        // commands system //
        messages.put("remove-notnullhearts", "&cErreur, vous n''avez pas saisi le nombre de cœurs á supprimer ! &buse: /npcalive remove (playername) (idnpc) &c(hearts)");
        messages.put("remove-notnullidnpc", "&cErreur, vous n''avez pas entré l''id du npc &bUtiliser: /npcalive remove (playername) &c(idnpc) &b(hearts)");
        messages.put("success-remove-hearts", "&6Cœurs supprimés avec succès !");

        messages.put("set-npc-skin", "&cLe skin du PNJ a été modifié avec succès!");
        // The colour codes and placeholder-free command text are stored as one string.
        messages.put("set-npc-skin-message", "&cUtilisez la commande: /npcalive setskin (name) pour régler le skin npc, for example: /npcalive setskin ExamplePlayer. Pour annuler, utilisez /npcalive cancel");

        messages.put("add-notnullhearts", "&cErreur, vous n''avez pas saisi le nombre de cœurs à définir ! &bUtiliser: /npcalive add (playername) (idnpc) &c(hearts)");
        messages.put("add-notnullidnpc", "&cErreur, vous n''avez pas saisi l''id du PNJ! &bUtiliser: /npcalive add (playername) &c(idnpc) &b(hearts)");
        messages.put("set-notnullnick", "&cErreur, vous n''avez pas saisi le nom du joueur! &bUtiliser: /npcalive set &c(playername) &b(idnpc) (hearts)");
        messages.put("notnullnpcname", "&cErreur, vous n''avez pas saisi le nom du PNJ !");
        messages.put("add-notnullnick", "&cErreur, vous n''avez pas saisi le nom du joueur ! &bUtiliser: /npcalive add &c(playername) &b(idnpc) (hearts)");
        messages.put("remove-notnullnick", "&cErreur, vous n''avez pas saisi le nom du joueur ! &bUtiliser: /npcalive remove &c(playername) &b(idnpc) (hearts)");
        messages.put("success-add-hearts", "&6Coeurs ajoutés avec succès!");
        messages.put("npc-shop-buy", "&cVous avez acheté avec succès le PNJ pour : %price%");
        messages.put("set-notnullhearts", "&cErreur, vous n''avez pas saisi le nombre de coeurs à fixer! &bUtiliser: /npcalive set (playername) (idnpc) &c(hearts)");
        messages.put("set-notnullidnpc", "&cErreur, vous n''avez pas entré l''id du npc ! &bUtiliser: /npcalive set (playername) &c(idnpc) &b(hearts)");
        messages.put("success-set-hearts", "&6Cœurs réglés avec succès!");
        messages.put("notonlineplayer", "&cLe joueur n''est pas en ligne !");
        messages.put("notnumericid", "&cErreur, l''''id du PNJ saisi doit être une valeur numérique!");
        messages.put("notnumerichearts", "&cErreur, le nombre de cœurs à définir doit être une valeur numérique!");
        messages.put("resetDB", "&6Vous avez réussi à supprimer toutes les données de la base de données!");
        messages.put("reload", "&cConfiguration rechargée");

        // Relationship system //
        messages.put("gift-activated", "&cCliquez sur l''objet en main pour le PNJ, ou utilisez /npcalive cancel pour annuler le cadeau");
        messages.put("action-canceled", "&6Action annulée");
        messages.put("not-ready-to-get-married", "&cExcusez-moi, je ne suis pas encore prêt à me marier, nous devons d''abord nous connaître mieux");
        messages.put("invalid-gift", "&cJe ne reconnais pas ce cadeau");
        messages.put("successfully-married-npc", "&cC''est le plus beau jour de ma vie");
        messages.put("already-married", "&cIdiot, qu''''est-ce qui ne va pas chez toi ? Nous sommes déjà mariés");
        messages.put("follow-npc", "&cJe te suis où tu veux");
        messages.put("unfollow-npc", "&cOk, je vais rester ici.");
        messages.put("already-follow-npc", "&cJe vous suis déjà");
        messages.put("already-unfollow-npc", "&cJe ne te suis plus");

        messages.put("notnull-npcson-name", "&cVous devez donner un nom à votre fils ou votre fille, utilisez: /npcalive setname (name)");
        messages.put("notnull-npc-skin", "Vous devez attribuer le nom du skin pour changer celui du PNJ, utilisez : /npcalive setskin (nom)");
        messages.put("npc-procreate", "&cFixez un nom pour votre enfant en utilisant : /npcalive setname (name), si vous voulez annuler cette action, utilisez /npcalive cancel");
        messages.put("son-info-head", "&cEnfant de %name-father% et %name-mother%");
        messages.put("you-cant-have-children", "&cVous ne pouvez toujours pas avoir d''enfants");
        messages.put("cant-marry-your-son", "&cVous ne pouvez pas épouser votre enfant");
        messages.put("wedding-message", "&cFélicitations à %nameplayer% qui s''''est marié avec %namenpc%");
        messages.put("wedding-broadcast-message", "&cFélicitations à %nameplayer% pour s''''être marié avec %namenpc%");
        messages.put("maximum-number-of-children", "&cVous ne pouvez pas avoir plus d''enfants, vous avez dépassé le nombre maximum");
        messages.put("have-a-child", "&cFélicitations à %nameplayer% pour être le père de %namenpc%");
        messages.put("procreate-not-ready", "&cVous n''''avez pas encore activé la fonction de procréation");
        messages.put("have-a-child-broadcast", "&cFélicitations à %nameplayer% d''''être le père de %namenpc%");
        messages.put("inventory-full", "&cVous avez l''''inventaire complet, libérez un espace et réessayez");
        messages.put("have-a-child-inventory", "&cCongratulations à %nameplayer% vous avez reçu votre enfant dans l''''inventaire. Quand vous êtes prêt, posez-le sur le sol");

        // trad system //
        messages.put("notfoundnpc", "&ccL''ID du PNJ saisi n''est pas correct");
        messages.put("relationship.unknown", "Inconnu(e)");
        messages.put("relationship.acquaintances", "Connaissance");
        messages.put("relationship.friends", "Ami(e)");
        messages.put("relationship.partner", "Partenaire");
        messages.put("relationship.committed", "Engagé(e)");
        messages.put("relationship.married", "Marié(e)");
        messages.put("relationship.son", "Fils");
        messages.put("relationship.daughter", "Fille");
        // info.default nests under the info section together with info.son and info.daughter.
        messages.put("info.default", "Citizen");
        messages.put("info.son", "Fils de: %namefather% et %namemother%");
        messages.put("info.daughter", "Fille de: %namefather% et %namemother%");

        // add CommandList //
        List<String> CommandList = new ArrayList<>();
        CommandList.add("");
        CommandList.add("&7&m-----------&r &7[&eNPCAlive&7] &m-----------&r&7");
        CommandList.add("");
        CommandList.add("&b/npcalive help &7: Affiche la liste des commandes.");
        CommandList.add("&b/npcalive reload &7: Recharger le plugin.");
        CommandList.add("&b/npcalive reset &7: Supprimer toutes les données enregistrées dans le plugin.");
        CommandList.add("&b/npcalive cancel &7: Annule toute action en cours pour interagir avec le PNJ.");
        CommandList.add("&b/npcalive add (nick) (id) (hearts) &7: Ajouter des cœurs à un joueur avec un un PNJ.");
        CommandList.add("&b/npcalive remove (nick) (id) (hearts) &7: Retirer des cœurs à un joueur avec un PNJ.");
        CommandList.add("&b/npcalive set (nick) (id) (hearts) &7: Attribuer des cœurs à un joueur avec un PNJ.");
        CommandList.add("&b/npcalive toggle &7: Particules activées ou désactivées.");
        CommandList.add("&b/npcalive jobs &7: Accédez aux emplois des PNJ qui font partie de votre famille.");
        CommandList.add("&b/npcalive release (npcname) &7: Libérer un PNJ");
        CommandList.add("&b/npcalive shop&7: Accéder à la boutique des PNJ");
        CommandList.add("");
        CommandList.add("&7&m-----------&r&7[ &ePage &f(&a1&7/&a1&f) &r&7]&m------------&r&8");
        CommandList.add("");
        // As in the other languages, an existing CommandList is never replaced by this default.
        messages.put("CommandList", CommandList);



        // Merges only the keys missing from messages_fr, leaving every existing value as it is.
        for(String key : messages.keySet()){
            if (!messages_fr.contains(key)){
                messages_fr.set(key, messages.get(key));
            }

        }


        // Writes messagescfg_fr.yml, overwriting its earlier content with the merged
        // configuration.
        saveMessagesFR();
    }

    /**
     * Writes the whole messages_fr configuration to messagesFileFR, replacing the file's previous
     * content. Both fields must have been set by setupFR or reloadConfig. An IOException is caught
     * and reported on the console only, without its message and without rethrowing, so callers get
     * no signal that the write failed.
     */
    public void saveMessagesFR(){
        try {
            messages_fr.save(messagesFileFR);
        } catch (IOException e) {
            Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "Could not save the messages_fr.yml file");
        }
    }

    /**
     * Writes interactions_fr to interactionsFileFR; each patch call ends here, and the same
     * failure handling as the other save methods applies.
     */
    public void saveInteractionsFR() {
        try {
            this.interactions_fr.save(this.interactionsFileFR);
        } catch (IOException e) {
            Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "Could not save the interactions_fr.yml file");
        }
    }

    /**
     * Persists messages_en to messagescfg_en.yml; called by setupEN on first creation and by
     * patchMessagesEN after each merge.
     */
    public void saveMessagesEN(){
        try {
            messages_en.save(messagesFileEN);
        } catch (IOException e) {
            Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "Could not save the messages_en.yml file");
        }
    }

    /**
     * Persists interactions_en; the file is written in full from the configuration's current keys,
     * so in-memory changes made through the public field are saved too.
     */
    public void saveInteractionsEN(){
        try {
            interactions_en.save(interactionsFileEN);
        } catch (IOException e) {
            Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "Could not save the interactions_en.yml file");
        }
    }

    /**
     * Persists messages_es to messagescfg_es.yml with the same catch-and-log behaviour as the
     * other save methods.
     */
    public void saveMessagesES(){
        try {
            messages_es.save(messagesFileES);
        } catch (IOException e) {
            Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "Could not save the messages_es.yml file");
        }
    }

    /**
     * Persists interactions_es; like every save here, it reports failures only on the console and
     * returns normally.
     */
    public void saveInteractionsES(){
        try {
            interactions_es.save(interactionsFileES);
        } catch (IOException e) {
            Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "Could not save the interactions_es.yml file");
        }
    }

    /**
     * Replaces the Spanish, English and French configurations with fresh reads from disk,
     * discarding any unsaved in-memory changes. The File fields must already be set by the setup
     * methods. Keys deleted from a file by hand stay missing until the matching patch method runs
     * again.
     */
    public void reloadConfig(){
        // Each load builds a new configuration object, so keys merged by the patch methods are
        // still present only because those methods saved them before this call.
        messages_es = YamlConfiguration.loadConfiguration(messagesFileES);
        messages_en = YamlConfiguration.loadConfiguration(messagesFileEN);
        messages_fr = YamlConfiguration.loadConfiguration(messagesFileFR);

        // The six loads are independent of one another, so their order does not affect the result.
        interactions_en = YamlConfiguration.loadConfiguration(interactionsFileEN);
        interactions_es = YamlConfiguration.loadConfiguration(interactionsFileES);
        interactions_fr = YamlConfiguration.loadConfiguration(interactionsFileFR);


    }
}
