/*
 * Lists the model adapter for each of the ten tables and reports the database name and version
 * from AppDatabase. FlowManager needs these to create or upgrade the database file.
 */
package au.com.renritro.myshave.model;

import com.raizlabs.android.dbflow.config.BaseDatabaseDefinition;

/**
 * The DBFlow definition of the app database: every model table, under AppDatabase.NAME and
 * AppDatabase.VERSION. MyShaveApplication registers it with FlowManager.init.
 */
public final class AppDatabase$Database extends BaseDatabaseDefinition {

    public AppDatabase$Database() {
        modelAdapters.add(new Event$Adapter());
        modelAdapters.add(new Location$Adapter());
        modelAdapters.add(new MediaItemsImage$Adapter());
        modelAdapters.add(new MediaItemsImageTeam$Adapter());
        modelAdapters.add(new Message$Adapter());
        modelAdapters.add(new Participant$Adapter());
        modelAdapters.add(new Personalization$Adapter());
        modelAdapters.add(new Team$Adapter());
        modelAdapters.add(new TeamMemberListing$Adapter());
        modelAdapters.add(new Udfs$Adapter());
    }

    @Override
    public String getDatabaseName() {
        return AppDatabase.NAME;
    }

    @Override
    public int getDatabaseVersion() {
        // Raising AppDatabase.VERSION is what makes an existing install run the upgrade path.
        return AppDatabase.VERSION;
    }
}
