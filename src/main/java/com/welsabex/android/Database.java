/*
 * Supplies a fixed table that maps category names to lists of subcategory terms, built once in a
 * static initializer when the class is first used. The default locale at that moment chooses one
 * of two tables, Spanish or English, each with 22 categories; changing the locale later does not
 * rebuild it. Callers read it through getSubcatgories or the public data field, so a category name
 * must come from the same table that was built.
 */
package com.welsabex.android;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Iterating data.keySet() returns categories in hash order, not in the order they are put below.
 */
public class Database {

    /**
     * Public, static and not final, so any code can replace or change the map. HashMap rounds the
     * capacity 30 up to 32 buckets and resizes at 24 entries, so the 22 Spanish categories fit
     * without a resize.
     */
    public static HashMap<String, List<String>> data = new HashMap<>(30);

    static {
        // getISO3Language returns a three-letter code such as "spa", and the comparison ignores
        // case; any other language falls through to the English table.
        if (Locale.getDefault().getISO3Language().equalsIgnoreCase("es") ||
                Locale.getDefault().getISO3Language().equalsIgnoreCase("spa")) {
            // Each list comes from Arrays.asList, so it has a fixed size: set works, but add or
            // remove throws UnsupportedOperationException. The Spanish key "accion" pairs with the
            // English "actions", and both hold seven terms.
            data.put("accion", Arrays.asList("llanto", "baile", "comer", "caida", "risa",
                    "dormir", "sonreir"));
            // Seven terms here, against nine under the English "animals".
            data.put("animales", Arrays.asList("gato", "perro", "mono", "nutria", "panda",
                    "conejo", "perezoso"));
            // The key "anime" and its eight terms are the same in both tables, so this lookup
            // works whatever the locale.
            data.put("anime", Arrays.asList("cowboy bebop",
                    "FLCL",
                    "hamtaro",
                    "naruto",
                    "one piece",
                    "pokemon",
                    "sailor moon",
                    "trigun"));
            // Seven terms, against nine under the English "art".
            data.put("arte", Arrays.asList("arquitectura",
                    "cine",
                    "loop",
                    "mashup",
                    "pixel",
                    "escultura",
                    "tipografia"));
            // The key "cartoons" exists in both tables, but the lists differ: five terms here and
            // seven in the English table.
            data.put("cartoons", Arrays.asList("padre de familia",
                    "simpsons",
                    "futurama",
                    "minions",
                    "bob esponja"));
            // The same six names as the English "celebrities".
            data.put("celebridades", Arrays.asList("bill murray",
                    "conan obrien",
                    "emma stone",
                    "jennifer lawrence",
                    "leonardo dicaprio",
                    "rashida jones"));
            // The same five terms as the English "decades", under a different key.
            data.put("decadas", Arrays.asList("70s", "80s", "90s", "00s", "vintage"));
            // Nine terms, as under the English "emotions"; "mind blow" appears in both lists.
            data.put("emociones", Arrays.asList("incomodo",
                    "aburrido",
                    "confundido",
                    "borracho",
                    "excitado",
                    "frustrado",
                    "hambre",
                    "mind blow",
                    "cansado"));
            data.put("estilo", Arrays.asList("chanel",
                    "dior",
                    "kate moss",
                    "makeup",
                    "miranda kerr",
                    "runway",
                    "victorias secret"));
            data.put("comida", Arrays.asList("alcohol",
                    "bacon",
                    "desayuno",
                    "hamburguesa",
                    "cafe",
                    "donas",
                    "perro caliente",
                    "helado",
                    "pizza"));
            data.put("juegos", Arrays.asList("8bit",
                    "game boy",
                    "GTA",
                    "mortal kombat",
                    "sonic",
                    "super mario"));
            // Six terms, against eight under the English "holidays".
            data.put("feriados", Arrays.asList("cumple",
                    "navidad",
                    "pascua",
                    "halloween",
                    "san valentin",
                    "casamiento"));
            // The key "memes" and its six terms are identical in both tables.
            data.put("memes", Arrays.asList("deal with it",
                    "feels",
                    "let me love you",
                    "party hard",
                    "steal yo girl",
                    "surprised patrick"));
            // The same seven titles as the English "movies", under the key "peliculas".
            data.put("peliculas", Arrays.asList("american psycho",
                    "anchorman",
                    "harry potter",
                    "kill bill",
                    "scarface",
                    "star wars",
                    "hunger games"));
            // The same eight names as the English "music".
            data.put("musica", Arrays.asList("adele",
                    "beyonce",
                    "david bowie",
                    "drake",
                    "justin bieber",
                    "kanye west",
                    "katy perry",
                    "rihanna"));
            data.put("naturaleza", Arrays.asList("nubes",
                    "naturaleza",
                    "lava",
                    "oceano",
                    "nieve",
                    "amanecer",
                    "cascada"));
            // The same six entries as the English "news".
            data.put("noticias", Arrays.asList("barack obama",
                    "bernie sanders",
                    "donald trump",
                    "hillary clinton",
                    "joe biden",
                    "NSA"));
            // Nine terms, like the English "reactions", but in a different order.
            data.put("reacciones", Arrays.asList("guiño",
                    "besos",
                    "eye roll",
                    "facepalm",
                    "high five",
                    "LOL",
                    "triste",
                    "shrug",
                    "thumbs up"));
            data.put("ciencias", Arrays.asList("bill nye",
                    "biologia",
                    "computadora",
                    "imanes",
                    "matematica",
                    "NASA",
                    "robot",
                    "espacio"));
            // Nine terms, as under the English "sports".
            data.put("deportes", Arrays.asList("baseball",
                    "basquet",
                    "gimnasio",
                    "MMA",
                    "NFL",
                    "skate",
                    "snowboardi",
                    "surf",
                    "lucha libre"));
            // Ten terms, the longest list in this table.
            data.put("transportes", Arrays.asList("audi",
                    "BMW",
                    "ferrari",
                    "lamborghini",
                    "motorcycle",
                    "nissan",
                    "porsche",
                    "metro",
                    "tanque",
                    "bus"));
            // The key "tv" is shared with the English table. Both lists hold the same eight
            // titles, but "lost" and "breaking bad" swap places.
            data.put("tv", Arrays.asList("friends",
                    "game of thrones",
                    "breaking bad",
                    "lost",
                    "new girl",
                    "sherlock",
                    "twin peaks",
                    "silicon valley"));
        } else {
            // Replaces the map from the field initializer with a new HashMap of default capacity,
            // 16 buckets. It resizes once, to 32 buckets, when the 13th category goes in.
            data = new HashMap<>();
            // The English keys differ from the Spanish ones, except "anime", "cartoons", "memes"
            // and "tv".
            data.put("actions", Arrays.asList("crying", "dancing", "eating", "falling", "laughing",
                    "sleeping", "smiling"));
            data.put("animals", Arrays.asList("cat", "dog", "goat", "hedgehog", "monkey", "otter",
                    "panda", "rabbit", "sloth"));
            data.put("anime", Arrays.asList("cowboy bebop",
                    "FLCL",
                    "hamtaro",
                    "naruto",
                    "one piece",
                    "pokemon",
                    "sailor moon",
                    "trigun"));
            data.put("art", Arrays.asList("architecture",
                    "cinemagraph",
                    "glitch",
                    "loop",
                    "mash up",
                    "pixel",
                    "sculpture",
                    "time lapse",
                    "typography"));
            data.put("cartoons", Arrays.asList("adventure time",
                    "archer",
                    "futurama",
                    "minions",
                    "spongebob",
                    "boondocks",
                    "simpsons"));
            data.put("celebrities", Arrays.asList("bill murray",
                    "conan obrien",
                    "emma stone",
                    "jennifer lawrence",
                    "leonardo dicaprio",
                    "rashida jones"));
            data.put("decades", Arrays.asList("70s", "80s", "90s", "00s", "vintage"));
            data.put("emotions", Arrays.asList("awkward",
                    "bored",
                    "confused",
                    "drunk",
                    "excited",
                    "frustrated",
                    "hungry",
                    "mind blow",
                    "tired"));
            data.put("fashion", Arrays.asList("chanel",
                    "dior",
                    "kate moss",
                    "makeup",
                    "miranda kerr",
                    "runway",
                    "victorias secret"));
            data.put("food", Arrays.asList("alcohol",
                    "bacon",
                    "breakfast",
                    "burger",
                    "coffee",
                    "doughnut",
                    "hot dog",
                    "ice cream",
                    "pizza"));
            data.put("gaming", Arrays.asList("8bit",
                    "game boy",
                    "GTA",
                    "mortal kombat",
                    "sonic",
                    "super mario"));
            // Eight terms, against six in the Spanish "feriados".
            data.put("holidays", Arrays.asList("birthday",
                    "christmas",
                    "easter",
                    "halloween",
                    "new years",
                    "thanksgiving",
                    "valentines",
                    "wedding"));
            data.put("memes", Arrays.asList("deal with it",
                    "feels",
                    "let me love you",
                    "party hard",
                    "steal yo girl",
                    "surprised patrick"));
            data.put("movies", Arrays.asList("american psycho",
                    "anchorman",
                    "harry potter",
                    "kill bill",
                    "scarface",
                    "star wars",
                    "hunger games"));
            data.put("music", Arrays.asList("adele",
                    "beyonce",
                    "david bowie",
                    "drake",
                    "justin bieber",
                    "kanye west",
                    "katy perry",
                    "rihanna"));
            data.put("nature", Arrays.asList("clouds",
                    "forest",
                    "lava",
                    "ocean",
                    "snow",
                    "sunrise",
                    "waterfall"));
            data.put("news", Arrays.asList("barack obama",
                    "bernie sanders",
                    "donald trump",
                    "hillary clinton",
                    "joe biden",
                    "NSA"));
            data.put("reactions", Arrays.asList("eye roll",
                    "facepalm",
                    "high five",
                    "kiss",
                    "LOL",
                    "sad",
                    "shrug",
                    "thumbs up",
                    "wink"));
            data.put("science", Arrays.asList("bill nye",
                    "biology",
                    "computer",
                    "magnets",
                    "mathematics",
                    "NASA",
                    "robot",
                    "space"));
            data.put("sports", Arrays.asList("baseball",
                    "basketball",
                    "gymnastics",
                    "MMA",
                    "NFL",
                    "skateboarding",
                    "snowboarding",
                    "surfing",
                    "wrestling"));
            // Ten terms, the longest list in either table.
            data.put("transportation", Arrays.asList("audi",
                    "BMW",
                    "ferrari",
                    "lamborghini",
                    "motorcycle",
                    "nissan",
                    "porsche",
                    "subway",
                    "tank",
                    "bus"));
            data.put("tv", Arrays.asList("friends",
                    "game of thrones",
                    "lost",
                    "breaking bad",
                    "new girl",
                    "sherlock",
                    "twin peaks",
                    "silicon valley"));
        }
    }

    /**
     * Returns the live list stored in the map, not a copy. It returns null for a name that isn't a
     * key in the current table, such as "animals" when the Spanish table was built. HashMap
     * accepts a null key, so a null argument also just returns null.
     */
    public static List<String> getSubcatgories(String category) {
        return data.get(category);
    }
}
