/*
 * Config repository constructed, through ConfigRepositoryDefinition, from a TqhzRemoteDataSource.
 */
package app.module.feature.data.repository

import app.module.feature.data.repository.remote.TqhzRemoteDataSource

class TqhzConfigRepository (
    configDatasource: TqhzRemoteDataSource
)
